/*
 * Persists a neighbourhood belonging to a city, with an inactive flag, audited and held in a
 * second-level cache. Fluent with* methods set a field and return the same instance, so chains
 * like the one for BAIRRO_INVALIDO build an object in one expression. hashString combines the
 * city's hash with the description for replication, and convertToEvent copies the entity into a
 * BairroDTO, delegating the nested city to Cidade.convertToEvent.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.unico.client.dto.BairroDTO;
import br.com.ralronex.unico.client.dto.CidadeDTO;
import br.com.ralronex.unico.client.dto.UfDTO;

import java.util.Objects;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.bairro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region="ehcache")
@Audited
@ToString
@EqualsAndHashCode(of = "id", callSuper = false)
public class Bairro extends EloDomain<Long> implements EntityPublisher<BairroDTO, Long> , LocalidadeAtivo {

	/**
	 * Shared placeholder with id 0, marked inactive and linked to the city placeholder; since
	 * with* mutate in place, calling them on this constant changes it for every user.
	 */
	public static final Bairro BAIRRO_INVALIDO = new Bairro()
			.withId(0L)
			.withDescricao("INVALIDO")
			.withInativo(Boolean.TRUE)
			.withCidade(Cidade.CIDADE_INVALIDA);


	@Id
	@EloSequence(sequenceName = "S_BAIRRO_ID")
	@Caption(value = "Código")
	private Long id;

	@NotEmpty
	@Length(max = 100)
	@Caption(value = "Descrição")
	private String descricao;

	@ManyToOne
	@Caption(value = "Cidade")
	@NotNull
	private Cidade cidade;

	@Caption(value = "Inativo")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean inativo = Boolean.FALSE;


	@Override
	public Long getId() {
		return this.id;
	}

	public Bairro withInativo(Boolean inativo) {
		this.inativo= inativo;
		return this;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public Boolean getInativo() {
		return inativo;
	}

	@Override
	public void setInativo(Boolean inativo) {
		this.inativo = inativo;
	}

	@Override
	public Bairro withId(Long id) {
		this.id = id;
		return this;
	}

	public Bairro withDescricao(String descricao) {
		this.descricao = descricao;
		return this;
	}

	public Bairro withCidade(Cidade cidade) {
		this.cidade = cidade;
		return this;
	}

	@Override
	public String hashString() {
		// String concatenation of the two hashes, so a change to either the city or the
		// description gives a different result.
		return ReplicatorFacade.hashCodeEloEntity(this.getCidade()) + ReplicatorFacade.hashCodeString(this.descricao);
	}


	@Override
	public BairroDTO convertToEvent() {

		UfDTO ufDTO = new UfDTO();
		if (Objects.nonNull(this.cidade) && Objects.nonNull(this.cidade.getUf())) {
			ufDTO.setId(this.cidade.getUf().getId());
			ufDTO.setSigla(this.cidade.getUf().getSigla());
		}

		CidadeDTO cidadeDTO = new CidadeDTO();
		if(Objects.nonNull(this.cidade)){
			// Replaces the empty default with the city's own event, which builds its nested data
			// itself.
			cidadeDTO = this.cidade.convertToEvent();

		}

		final BairroDTO bairroDTO = new BairroDTO();
		bairroDTO.setId(this.id);
		bairroDTO.setDescricao(this.descricao);
		bairroDTO.setCidade(cidadeDTO);
		bairroDTO.setInativo(this.inativo);

		return bairroDTO;
	}
}
