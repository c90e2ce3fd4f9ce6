/*
 * Persists a federative unit in unico.unidadefederacao, linked to its Pais, with audit revisions
 * and second-level caching, and publishes it as a UfDTO. The fluent with-methods change the
 * current instance and return it. UF_INVALIDA is built with them during this class's static
 * initialisation, and that step reads Pais.PAIS_INVALIDO. Equality and hash code use id alone.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeEloEntity;
import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeString;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.unico.client.dto.UfDTO;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.unidadefederacao")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@Getter
@Setter
@NoArgsConstructor
@ToString
@EqualsAndHashCode(of = "id", callSuper = false)
public class UF extends EloDomain<Long> implements EntityPublisher<UfDTO, Long> {

	// Shared placeholder with id 0 under PAIS_INVALIDO, valid as any UF (sigla XX). It must not
	// touch Cidade, whose own placeholder is built from this one.
	public static final UF UF_INVALIDA = new UF().withId(0L).withSigla("XX").withDescricao("INVALIDA").withPais(Pais.PAIS_INVALIDO);

	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	@NotEmpty
	@Length(max = 2)
	@Caption("Sigla")
	private String sigla;

	@Length(max = 100)
	@Caption("Descrição")
	private String descricao;

	@ManyToOne
	@JoinColumn(name = "pais")
	@Caption("País")
	private Pais pais;

	@Override
	public UF withId(Long id) {
		this.id = id;
		return this;
	}

	public UF withSigla(String sigla) {
		this.sigla = sigla;
		return this;
	}

	public UF withDescricao(String descricao) {
		this.descricao = descricao;
		return this;
	}

	public UF withPais(Pais pais) {
		this.pais = pais;
		return this;
	}

	@Override
	public String hashString() {
		// Concatenates the text for pais with the text for sigla, in that order. Because descricao
		// and id are left out, renaming a unit keeps its hash text, while moving it to another
		// country or changing its sigla changes it.
		return hashCodeEloEntity(getPais()) + hashCodeString(getSigla());
	}

	@Override
	public UfDTO convertToEvent() {
		// Only id and sigla go into the DTO; descricao and pais are not copied.
		final UfDTO dto = new UfDTO();
		dto.setId(this.id);
		dto.setSigla(this.sigla);
		return dto;
	}
}
