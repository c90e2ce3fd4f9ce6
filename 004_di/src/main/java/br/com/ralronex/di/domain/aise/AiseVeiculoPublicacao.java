/*
 * Entity for the aise.veiculopublicacao table, holding a publication vehicle's description, dates,
 * codes, CNPJ, type and a required owning entity, identified by a Long id. It also implements
 * EloEntity and Replicable against VeiculoPublicacao. The fluent `of`/`withId` pair builds an
 * instance that carries only an id. Equality and hashCode use only that id.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.replicate.support.Replicable;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.veiculopublicacao")
@Getter
@Setter
@ToString(of = { "id", "descricao" })
@DynamicInsert
@DynamicUpdate
@EqualsAndHashCode(of = "id")
public class AiseVeiculoPublicacao implements EloEntity<Long>, Replicable<VeiculoPublicacao, Long> {

	// The primary key is stored in the column veiculopublicacao, not in a column named id.
	@Id
	@Column(name = "veiculopublicacao")
	@EloSequence
	private Long id;

	@Column(length = 60)
	@Length(max = 60)
	private String descricao;

	private LocalDate dataCadastro;
	private LocalDate dataAlteracao;

	@Column(length = 50)
	@Length(max = 50)
	private String codigoTCE;

	private Long idUnico;

	@Column(length = 20)
	@Length(max = 20)
	private String cnpj;

	// The type is stored in a column named tipo.
	@Column(name = "tipo")
	private AiseTipoVeiculoPublicacao tipoVeiculoPublicacao;

	@ManyToOne
	@ToModel(of = { "id", "nome" })
	@NotNull
	private AiseEntidade entidade;

	private Long codigo;

	// Gives an instance whose id is the only field set, and every other field stays null.
	public static AiseVeiculoPublicacao of(Long id) {
		return new AiseVeiculoPublicacao().withId(id);
	}

	public AiseVeiculoPublicacao withId(Long id) {
		setId(id);
		return this;
	}

}
