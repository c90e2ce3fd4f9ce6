/*
 * Persists a street-type row in unico.tipologradouro with audit revisions and second-level
 * caching, and publishes it as a TipoLogradouroDTO through convertToEvent. The fluent with-methods
 * set one field on the current instance and return it. The shared TIPO_LOGRADOURO_INVALIDA
 * constant is built that way when the class loads. Equality and hash code use id only.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeString;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.unico.client.dto.TipoLogradouroDTO;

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
@Table(name = "unico.tipologradouro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id", callSuper = false)
public class TipoLogradouro extends EloDomain<Long> implements EntityPublisher<TipoLogradouroDTO, Long> {

	// Shared placeholder with id 0; the with-methods mutate it.
	public static final TipoLogradouro TIPO_LOGRADOURO_INVALIDA = new TipoLogradouro().withId(0L).withDescricao("INVALIDA");

	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	@NotEmpty
	@Length(max = 60)
	@Caption("Descrição")
	private String descricao;

	@Length(max = 10)
	@Caption("Sigla")
	private String sigla;

	@Override
	public TipoLogradouro withId(Long id) {
		this.id = id;
		return this;
	}

	public TipoLogradouro withDescricao(String descricao) {
		this.descricao = descricao;
		return this;
	}

	@Override
	public String hashString() {
		// Only descricao feeds the hash text, so a change to sigla or id leaves it unchanged.
		return hashCodeString(getDescricao());
	}

	@Override
	public TipoLogradouroDTO convertToEvent() {
		// Copies id, descricao and sigla into a new DTO. A null field is copied as null, so an
		// unsaved instance gives a DTO with no id.
		final TipoLogradouroDTO dto = new TipoLogradouroDTO();
		dto.setId(this.id);
		dto.setDescricao(this.descricao);
		dto.setSigla(this.sigla);
		return dto;
	}
}
