/*
 * Describes one partner of a company: the person, their role and registration kind, registration
 * details, ownership share and leaving date. It carries no entity mapping of its own and defines
 * no equality, so instances compare by identity.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@ToString(exclude = "socio")
public class Socio implements EloFilterable {

    @Caption("Pessoa Sócio")
    @ManyToOne
    @NotNull
    @ToModel( of = {"id", "nome", "cnpjCpf"})
    private Pessoa socio;

    @Caption("Função")
    private SocioFuncao funcao;

    @Caption("Tipo Registro")
    private SocioTipoRegistro tipoRegistro;

    @Caption("Data Resgistro")
    private LocalDate dataRegistro;

    @Caption("Numero Registro")
    @Length(max = 30)
    private String numeroRegistro;

    @Caption("% de Participação")
    private BigDecimal participacao;

    @Caption("Data de Desligamento")
    @Column(name = "datadesligamento")
    private LocalDate dataDesligamento;
}
