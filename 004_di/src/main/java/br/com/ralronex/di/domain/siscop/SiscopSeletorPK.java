/*
 * Composite key embedded in another entity, made of a module reference and a selector string
 * stored in the "programa" column. It is Serializable and uses Lombok equality over both fields,
 * as JPA composite keys require.
 */
package br.com.ralronex.di.domain.siscop;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Embeddable
@EqualsAndHashCode
@ToString
public class SiscopSeletorPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    @JoinColumn
    @Getter
    @Setter
    private SiscopModulo modulo;

    @NotNull
    @Column(name = "programa")
    @Length(max = 50)
    @Getter
    @Setter
    private String seletor;

}
