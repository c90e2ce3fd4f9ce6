/*
 * JPA entity for rows of apice.clorgaopublicacao, each an orgao publicacao linked to an
 * ApicePessoa and a TipoLicitacao, and marked Replicable toward VeiculoPublicacao with Long keys.
 * Equality and hashing depend on id alone, while toString shows id, descricao and pessoa. With
 * DynamicInsert, Hibernate leaves null-valued columns out of the INSERT, and with DynamicUpdate it
 * writes only the columns that changed.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToLongConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.di.domain.TipoLicitacao;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.replicate.support.Replicable;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
@Table(name = "apice.clorgaopublicacao")
@DynamicInsert
@DynamicUpdate
public class ApiceOrgaoPublicacao
		implements EloEntity<Long>, Replicable<VeiculoPublicacao, Long> {

	@EloSequence
	@Id
	@Column(name = "orgaopublicacao")
	@EqualsAndHashCode.Include
	@ToString.Include
	private Long id;

	private Long idUnico;

	@Column(length = 200)
	@ToString.Include
	private String descricao;

	@Column(length = 250)
	private String observacao;

	/**
	 * The Boolean.FALSE defaults are not null, so dynamic inserts still write these flags as
	 * false.
	 */
	private Boolean possuiLicitacao = Boolean.FALSE;

	private Boolean oficial = Boolean.FALSE;

	private Long anoLicitacao;

	private Long numeroLicitacao;

	private LocalDate dataLei;

	private LocalDate datapublicacaolei;

	@Column(length = 15)
	private String numeroLei;

	/**
	 * The property name differs from the column, so queries use dataCadastro while SQL uses
	 * dataini; the same split applies to dataBaixa and datafin.
	 */
	@Column(name = "dataini")
	private LocalDate dataCadastro;

	@Column(name = "datafin")
	private LocalDate dataBaixa;

	@ManyToOne
	@ToString.Include
	private ApicePessoa pessoa;

	@Column(length = 20)
	private String cnpj;

	private ApiceTipoOrgaoOficial tipoOrgao;

	/**
	 * BooleanToLongConverter stores this flag in a numeric column, and inexistencia is stored the
	 * same way, whereas possuiLicitacao and oficial use the default Boolean mapping.
	 */
	@Convert(converter = BooleanToLongConverter.class)
	private Boolean mural = Boolean.FALSE;

	@Convert(converter = BooleanToLongConverter.class)
	private Boolean inexistencia = Boolean.FALSE;

	@ManyToOne
	private TipoLicitacao tipoLicitacao;

}
