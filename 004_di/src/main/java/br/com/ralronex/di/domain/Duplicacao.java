/*
 * Persists a pair of keys from a named table, one inactive and one principal, together with a
 * processing status and error text. The entity is identified by a sequence-generated id.
 */
package br.com.ralronex.di.domain;

import static com.fasterxml.jackson.annotation.JsonProperty.Access.READ_ONLY;
import static javax.persistence.EnumType.STRING;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.di.domain.enums.DuplicacaoStatus;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.duplicacao")
@Data
public class Duplicacao implements EloEntity<Long> {

    @Id
    @EloSequence
    private Long id;
    @Length(max = 50)
    @NotNull
    private String tabela;
    @NotNull
    private Long chaveInativa;
    @NotNull
    private Long chavePrincipal;
    @Enumerated(STRING)
    @NotNull
    @JsonProperty(access = READ_ONLY)
    private DuplicacaoStatus status = DuplicacaoStatus.A_PROCESSAR;
    @Length(max = 4000)
    private String erro;

}
