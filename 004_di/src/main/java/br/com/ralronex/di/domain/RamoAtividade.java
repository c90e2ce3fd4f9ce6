/*
 * Persists a business-activity row in unico.ramoatividade. Hibernate writes only non-null columns
 * on insert and only changed columns on update, keeps rows in the second-level cache and records
 * Envers audit revisions. Equality and hash code use id alone, so two unsaved instances whose ids
 * are both null compare equal.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeString;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.ramoatividade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id", callSuper = false)
public class RamoAtividade extends EloDomain<Long> {

	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	@NotEmpty
	@Length(max = 500)
	@Caption("Descrição")
	private String descricao;

	@Override
	public RamoAtividade withId(Long id) {
		this.id = id;
		return this;
	}

	@Override
	public String hashString() {
		return hashCodeString(getDescricao());
	}
}
