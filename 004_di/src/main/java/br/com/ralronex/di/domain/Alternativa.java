/*
 * Audited JPA entity for an answer alternative in unico.alternativa, with a required description
 * and code, an optional decimal value and an active flag. Equality uses only id, and
 * @DynamicUpdate makes Hibernate write only the changed columns on update.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "alternativa", schema = "unico")
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@DynamicUpdate
@Audited
public class Alternativa implements EloEntity<Long>, Serializable {

    @Id
    @EloSequence(applyOnMerge = true)
    private Long id;

    /**
     * Must be non-blank and at most 250 characters.
     */
    @NotBlank
    @Length(max = 250)
    private String descricao;

    @NotNull
    private Long codigo;

    private BigDecimal valor;

    /**
     * New instances start active, and the flag is stored as text through BooleanToStringConverter.
     */
    @NotNull
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo = Boolean.TRUE;

}
