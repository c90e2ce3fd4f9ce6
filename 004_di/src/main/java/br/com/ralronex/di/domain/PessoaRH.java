/*
 * Holds HR-related personal data: professional registration dates and notes, spouse, the cities of
 * birth and voter title, and the parents' CPFs, plus a nested PessoaRHComum. Lombok generates
 * accessors, toString and equals/hashCode over all fields, including the Cidade references.
 */
package br.com.ralronex.di.domain;

import br.com.caelum.stella.bean.validation.CPF;
import br.com.ralronex.core.enumerable.common.CheckPessoaFisica;
import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.ManyToOne;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class PessoaRH implements EloFilterable {

    @Embedded
    @Valid
    @Caption("Comum")
    private final PessoaRHComum comum = new PessoaRHComum();

    @ManyToOne
    @Caption("Cidade Título")
    private Cidade cidadeTitulo;

    @ManyToOne
    @Caption("Cidade Nascimento")
    private Cidade cidadeNascimento;

    @Column(name = "emissaoregistroprofi")
    @Caption("Emissão Registro Profissional")
    private LocalDate emissaoRegistroProfissional;

    @Column(name = "validaderegistroprofi")
    @Caption("Validade Registro Profissional")
    private LocalDate validadeRegistroProfissional;

    @Length(max = 1000)
    @Column(name = "observacaoregistroprofi")
    @Caption("Observação Registro Profissional")
    private String observacaoRegistroProfissional;

    @Length(max = 255)
    @Column(name = "categoriaregistroprofi")
    @Caption("Categoria Registro Profissional")
    private String categoriaRegistroProfissional;

    @Length(max = 255)
    @Caption("Cônjuge")
    private String conjuge;

    /**
     * CPF checking runs only when the CheckPessoaFisica group is validated; under the default
     * group only the 11-character limit, the CPF digit count, applies.
     */
    @Length(max = 11)
    @Caption("Cpf da Mãe")
    @CPF(groups = CheckPessoaFisica.class)
    private String cpfMae;

    @Length(max = 11)
    @Caption("Cpf do Pai")
    @CPF(groups = CheckPessoaFisica.class)
    private String cpfPai;

}
