/*
 * Maps siscop.tipologradouro, the street-type table that SiscopLogradouro refers to, as a JPA
 * entity. It is held in Hibernate's second-level cache in the "ehcache" region with read-write
 * concurrency. codigo is both the key and the only equality field, and it can be set by the
 * one-argument constructor, setCodigo or withCodigo. The with... methods return this for chaining.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "siscop.tipologradouro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class SiscopTipoLogradouro implements Replicable<TipoLogradouro, Long> {

    /**
     * Has no Lombok setter, because setCodigo is written by hand below.
     */
    @Id
    @EloSequence
    @Column(name = "tipologradouro")
    @Getter
    @EqualsAndHashCode.Include
    private Long codigo;

    @Length(max = 100)
    @Getter
	@Setter
    private String descricao;

    @Getter
    @Setter
    private Long idUnico;

    /**
     * JPA needs a no-argument constructor to load rows, and Java no longer adds one once another
     * constructor is declared.
     */
    public SiscopTipoLogradouro() {}

    /**
     * Builds an instance that holds only the key, leaving descricao and idUnico null.
     */
    public SiscopTipoLogradouro(Long codigo) {
        this.codigo = codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

	public SiscopTipoLogradouro withCodigo(Long codigo) {
		this.codigo = codigo;
		return this;
	}

    public SiscopTipoLogradouro withIdUnico(Long idUnico) {
        this.idUnico = idUnico;
        return this;
    }

	public SiscopTipoLogradouro withDescricao(String descricao) {
		this.descricao = descricao;
		return this;
	}
}
