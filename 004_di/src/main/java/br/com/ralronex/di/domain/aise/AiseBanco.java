/*
 * Maps a row of aise.banco as a JPA entity that the replication support handles as a Replicable of
 * Banco keyed by Long. Lombok supplies the accessors, equality uses only codigo, and the
 * with-methods set a field and return the same instance so calls can be chained.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Dynamic insert and update make Hibernate write only non-null and changed columns, and rows are
 * kept in the nonstrict read-write second-level cache.
 */
@Entity
@Table(name="aise.banco")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "ehcache")
@Data
@EqualsAndHashCode(of = "codigo")
public class AiseBanco implements Replicable<Banco, Long>{
	
	@Id
	@Column(name="banco")
	@NotNull
	private Long codigo;
	
	@NotNull
	@Length(max=100)
	private String descricao;
	
	private Long taxadoc;
	
	private Long idUnico;
	
	
	public AiseBanco(){}
	
	public AiseBanco(Long codigo) {
		this.codigo = codigo;
	}
	
	public AiseBanco withIdUnico(Long idUnico) {
		this.idUnico = idUnico;
		return this;
	}
	
	public AiseBanco withCodigo(Long codigo) {
		this.codigo = codigo;
		return this;
	}
	
}
