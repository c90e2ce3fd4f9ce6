/*
 * Holds an identity card's number, issue date, issuing body and state as an embeddable value, so
 * its four columns, each prefixed rg_, live in the table of whichever entity embeds it.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Embeddable
@AllArgsConstructor(staticName = "of")
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(of = {"numero", "orgaoEmissor"})
@ToString
public class Rg implements EloFilterable {

    @Column(name = "rg_numero")
    @Length(max = 20)
    @Caption("Número")
    private String numero;

    @Column(name = "rg_dataEmissao")
    @Caption("Data Emissão")
    private LocalDate dataEmissao;

    @Column(name = "rg_orgaoEmissor")
    @Caption("Órgão Emissor")
    @Length(max = 20)
    private String orgaoEmissor;

    // Links to a UF row through the rg_uf foreign key column.
    @ManyToOne
    @JoinColumn(name = "rg_uf")
    @Caption("UF")
    private UF uf;

    // The with* methods change this instance and return it for chaining
    public Rg withNumero(String numero) {
        this.numero = numero;
        return this;
    }

    public Rg withDataEmissao(LocalDate dataEmissao) {
        this.dataEmissao = dataEmissao;
        return this;
    }

    public Rg withOrgaoEmissor(String orgaoEmissor) {
        this.orgaoEmissor = orgaoEmissor;
        return this;
    }

    public Rg withUf(UF uf) {
        this.uf = uf;
        return this;
    }
}
