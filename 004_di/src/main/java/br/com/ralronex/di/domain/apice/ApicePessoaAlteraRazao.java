/*
 * JPA entity for apice.pessoaalterarazao, recording one name change of a person: old and new name,
 * reason and start date. It is keyed by an embedded composite key, whose pessoa part
 * ApicePessoa.alteracoesRazao uses as its mappedBy.
 */
package br.com.ralronex.di.domain.apice;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.pessoaalterarazao")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = {"pk"})
public class ApicePessoaAlteraRazao {
    // The key is final and created with the object, so it is never null. Lombok generates no
    // setter for a final field, so callers fill the key through getPk(), and @Valid carries bean
    // validation into it.
    @EmbeddedId
    @Valid
    private final ApicePessoaAlteraRazaoPK pk = new ApicePessoaAlteraRazaoPK();

    @Column(length = 80)
    @Length(max = 80)
    private String nomeAntigo;

    @Column(length = 80)
    @Length(max = 80)
    private String nomeNovo;

    @Column(length = 250)
    @Length(max = 250)
    private String motivacao;

    private LocalDate inicioVigencia;
}
