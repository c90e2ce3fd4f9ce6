/*
 * JPA entity for a bank agency, audited, cached and stored in unico.agencia, with equals and
 * hashCode on id only. hashString keys it by bank and code, and convertToEvent builds its
 * AgenciaDTO, nesting the bank and city converted by their own convertToEvent.
 */
package br.com.ralronex.di.domain;

import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeEloEntity;
import static br.com.ralronex.di.replicate.support.ReplicatorFacade.hashCodeString;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.unico.client.dto.AgenciaDTO;

import java.util.Optional;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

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

/**
 * Hibernate writes only non-null columns on insert and only changed columns on update.
 */
@Entity
@Table(name = "unico.agencia")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id", callSuper = false)
public class Agencia extends EloDomain<Long> implements EntityPublisher<AgenciaDTO, Long> {

	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	/**
	 * Required, at most 10 characters.
	 */
	@NotEmpty
	@Length(max = 10)
	@Caption("Agência")
	private String codigo;

	@Length(max = 100)
	@Caption("Descrição")
	private String descricao;

	/**
	 * Required; the full unification links banks before agencies.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "banco")
	@Caption("Banco")
	private Banco banco;

	@ManyToOne
	@JoinColumn(name = "cidade")
	@Caption("Cidade")
	private Cidade cidade;

	/**
	 * At most 14 characters, the digit count of an unformatted CNPJ.
	 */
	@Length(max = 14)
	@Caption("CNPJ")
	private String cnpj;

	@Override
	public Agencia withId(Long id) {
		this.id = id;
		return this;
	}

	/**
	 * Sets only these three fields and leaves cidade and cnpj as they were.
	 */
	public Agencia withCodigoDescricaoBanco(String codigo, String descricao, Banco banco) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.banco = banco;
		return this;
	}

	public Agencia withCidade(Cidade cidade) {
		this.cidade = cidade;
		return this;
	}

	@Override
	public String hashString() {
		// The method returns a String, so + concatenates the bank part and then the code part. Two
		// agencies with the same bank and code give the same value.
		return hashCodeEloEntity(getBanco()) + hashCodeString(getCodigo());
	}

	@Override
	public AgenciaDTO convertToEvent() {
		// The id is copied as is, so an unsaved agency gives a null id.
		final AgenciaDTO dto = new AgenciaDTO();
		dto.setId(this.id);
		dto.setCodigo(this.codigo);
		dto.setDescricao(this.descricao);
		dto.setCnpj(this.cnpj);
		// A missing bank or city becomes a null DTO field instead of throwing; this matters for
		// banco when validation has not run yet.
		dto.setBanco(Optional.ofNullable(this.banco).map(Banco::convertToEvent).orElse(null));
		dto.setCidade(Optional.ofNullable(this.cidade).map(Cidade::convertToEvent).orElse(null));
		return dto;
	}
}
