/*
 * Maps a publication-vehicle type to unico.tipoveiculopublicacao. It links to an optional UF row
 * through the uf column and holds an AISE publication-type value in the three-character
 * tipopublicacaoaise column. The class has no behaviour of its own: Lombok supplies accessors, a
 * no-argument constructor, toString and id-only equality. Hibernate caches rows and writes only
 * non-null or changed columns.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.di.domain.aise.AiseTipoVeiculoPublicacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * Type of official gazette. National types have no UF; codigo matches the SISCOP organ type.
 */
@Entity
@Table(name = "unico.tipoveiculopublicacao")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Getter
@Setter
@NoArgsConstructor
@ToString
@EqualsAndHashCode(of = "id")
public class TipoVeiculoPublicacao implements EloEntity<Long> {

	@Id
	@EloSequence
	@Caption("Id")
	private Long id;

	@Caption("Código")
	private Long codigo;

	@Caption("Descrição")
	@Column(length = 100)
	private String descricao;

	/**
	 * Under JPA defaults a many-to-one is fetched eagerly, so loading a type also loads its UF. A
	 * null value writes a null uf column.
	 */
	@ManyToOne
	@JoinColumn(name = "uf")
	@Caption("UF")
	private UF uf;

	@Column(name = "tipopublicacaoaise", length = 3)
	@Caption("Tipo Publicação AISE")
	private AiseTipoVeiculoPublicacao aiseTipoPublicacaoAise;
}
