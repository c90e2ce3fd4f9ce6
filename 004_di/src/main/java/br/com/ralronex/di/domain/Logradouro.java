/*
 * Maps a row of unico.logradouro as an audited JPA entity cached in the "ehcache" region, and
 * turns it into a LogradouroDTO for publishing. The with* methods set one field and return the
 * same instance so that calls can be chained, which is how LOGRADOURO_INVALIDO is built.
 * hashString draws only on the city and the description, while convertToEvent copies a wider but
 * still partial set of fields.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.di.domain.Cidade.CIDADE_INVALIDA;
import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeEloEntity;
import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeString;
import static java.lang.Boolean.FALSE;
import static java.util.Objects.nonNull;
import static org.hibernate.annotations.CacheConcurrencyStrategy.READ_WRITE;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.CalculatedModel;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.di.validation.SkipBatch;
import br.com.ralronex.unico.client.dto.LogradouroDTO;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@DynamicInsert
@DynamicUpdate
@Audited
@Table(name = "unico.logradouro")
@Entity
@Cache(usage = READ_WRITE, region = "ehcache")
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString
public class Logradouro extends EloDomain<Long> implements EntityPublisher<LogradouroDTO, Long>, LocalidadeAtivo {
	
	/**
	 * Only id takes part in equals and hashCode, so two instances with the same id are equal even
	 * when their other fields differ, and two unsaved instances whose ids are both null are also
	 * equal.
	 */
	@EqualsAndHashCode.Include
	@Id
	@EloSequence
	@Caption("Código")
	private Long id;
	
	/**
	 * The NotEmpty check runs only when the SkipBatch group is validated, so validation with the
	 * default group accepts an empty description; the 100-character limit applies in the default
	 * group.
	 */
	@NotEmpty(groups = SkipBatch.class)
	@Length(max = 100)
	@Caption("Descrição")
	private String descricao;
	
	@ManyToOne
	@Caption("Cidade")
	@NotNull
	private Cidade cidade;
	
	@ManyToOne
	@Caption("Tipo Logradouro")
	private TipoLogradouro tipoLogradouro;
	
	@Caption("Inativo")
	private Boolean inativo = FALSE;
	
	@ToModel(of = { "id", "idTce", "numero", "ano", "tipoLeiDocumento", "tipoLeiEscopo.id", "tipoLeiEscopo.codigo", "tipoLeiEscopo.descricao",
				    "tipoLeiNatureza.id", "tipoLeiNatureza.codigo", "tipoLeiNatureza.descricao"})
    @ManyToOne
    @Caption("Lei/Ato")
    @JoinColumn(name = "leiato", referencedColumnName = "id")
    private LeiAto leiAto;
	
	@Length(max = 60)
	@Caption("Localização")
	private String localizacao;
	
	@Caption("Não Nomeado")
	private Boolean naoNomeado = FALSE;
	
	/**
	 * Derived value that returns the description of tipoLogradouro, or null when no type is set,
	 * so callers need no null check on the relation.
	 */
	@CalculatedModel
	public String getTipoLogDesc() {
	    if(this.tipoLogradouro != null) {
	        return this.tipoLogradouro.getDescricao();
	    }
	    return null;
	}

	@Override
	public Logradouro withId(Long id) {
		setId(id);
		return this;
	}

	public Logradouro withDescricao(String descricao) {
		setDescricao(descricao);
		return this;
	}

	public Logradouro withCidade(Cidade cidade) {
		setCidade(cidade);
		return this;
	}

	/**
	 * Combines the helper results for cidade and descricao only, so changing inativo, localizacao
	 * or any other field leaves this value unchanged.
	 */
	@Override
	public String hashString() {
		return hashCodeEloEntity(getCidade()) + hashCodeString(getDescricao());
	}

	/**
	 * Copies id, descricao and inativo, and converts the city only when it is set, leaving the
	 * DTO's city unset otherwise; tipoLogradouro, leiAto, localizacao and naoNomeado are not
	 * carried into the event.
	 */
	@Override
	public LogradouroDTO convertToEvent() {
		LogradouroDTO logradouroDTO = new LogradouroDTO();
		logradouroDTO.setId(this.id);
		logradouroDTO.setDescricao(this.descricao);
		logradouroDTO.setInativo(this.inativo);
		if (nonNull(this.cidade)) {
			logradouroDTO.setCidade(this.cidade.convertToEvent());
		}
		return logradouroDTO;
	}

	/**
	 * A single shared static instance with id 0, description "INVALIDO" and CIDADE_INVALIDA; it
	 * has public setters, so a change made through any reference is seen by every user of the
	 * constant.
	 */
	public static final Logradouro LOGRADOURO_INVALIDO = new Logradouro()
			.withId(0L)
			.withDescricao("INVALIDO")
			.withCidade(CIDADE_INVALIDA);

}
