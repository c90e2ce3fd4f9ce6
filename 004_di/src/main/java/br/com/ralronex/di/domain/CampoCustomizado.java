/*
 * Persists a user-defined field with a description and a type, audited and cached. Getters,
 * setters and id-based equality come from Lombok. The static factory of builds an instance
 * carrying only an id, suited to pointing at an existing row without loading it.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "unico.campo_customizado")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region="ehcache")
@Audited
public class CampoCustomizado implements EloEntity<Long> {

    @Id
    @EloSequence
    @Caption(value = "Código")
    private Long id;

    @Length(max = 100)
    @Caption(value = "Descrição")
    @NotEmpty
    private String descricao;

    /**
     * Lombok adds a null check to the generated setter, so setTipo(null) throws
     * NullPointerException; a fresh instance still starts with null here.
     */
    @NonNull
    @Column(name = "id_tipo")
    private CampoCustomizadoTipo tipo;

    /**
     * Only id is set; descricao and tipo stay null, so validating or saving this instance as a new
     * row would fail their constraints.
     */
    public static CampoCustomizado of(Long id) {
        CampoCustomizado campoCustomizado = new CampoCustomizado();
        campoCustomizado.setId(id);
        return campoCustomizado;
    }

}
