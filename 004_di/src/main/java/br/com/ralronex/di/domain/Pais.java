/*
 * Country entity in unico.pais, audited and second-level cached, that takes part in replication
 * and event publishing. It offers fluent setters, a sentinel instance with id 0, and isExterior,
 * which decides whether a country is foreign from its BACEN code or its name. hashString keys
 * replicated rows by description alone, and convertToEvent copies id, descricao and codigoBacen
 * into a PaisDTO.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeString;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.unico.client.dto.PaisDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.pais")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id", callSuper = false)
public class Pais extends EloDomain<Long> implements EntityPublisher<PaisDTO, Long> {

	/**
	 * Compared after trimming, so a stored " 1058 " also counts.
	 */
	public static final String CODIGO_BACEN_BRASIL = "1058";

	// Shared placeholder with id 0; the with-methods mutate it.
	public static final Pais PAIS_INVALIDO = new Pais().withId(0L).withDescricao("INVALIDO");

	// The id may arrive already set: the AISE replicator copies the legacy codigo into it.
	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	@NotEmpty
	@Length(max = 100)
	@Caption("Descrição")
	private String descricao;

	@Length(max = 10)
	@Caption("Código BACEN")
	private String codigoBacen;

	@Override
	public Pais withId(Long id) {
		this.id = id;
		return this;
	}

	/**
	 * Fluent setter, used to build PAIS_INVALIDO in a single expression.
	 */
	public Pais withDescricao(String descricao) {
		this.descricao = descricao;
		return this;
	}

	/**
	 * True for every country other than Brazil, recognised by its BACEN code or its description.
	 */
	@JsonIgnore
	public boolean isExterior() {
		// Either test is enough to mark Brazil. Example: codigoBacen null and descricao " Brasil "
		// trims to "Brasil", which matches ignoring case, so the result is false. When both fields
		// are null, both tests fail and the country counts as foreign.
		return !(CODIGO_BACEN_BRASIL.equals(StringUtils.trim(codigoBacen))
				|| "BRASIL".equalsIgnoreCase(StringUtils.stripAccents(StringUtils.trim(descricao))));
	}

	@Override
	public String hashString() {
		// Only the description keys the row, so two countries with the same name hash alike even
		// if their BACEN codes differ, and renaming a country changes its key.
		return hashCodeString(getDescricao());
	}

	@Override
	public PaisDTO convertToEvent() {
		final PaisDTO dto = new PaisDTO();
		dto.setId(this.id);
		dto.setDescricao(this.descricao);
		dto.setCodigoBacen(this.codigoBacen);
		return dto;
	}
}
