/*
 * Maps a bank row of siscop.banco to a JPA entity identified by a required codigo and linked for
 * replication through Replicable<Banco, Long>. The fluent with methods let a caller build an
 * instance in one expression, and equality uses codigo only.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "siscop.banco")
@DynamicInsert
@DynamicUpdate
@ToString
@EqualsAndHashCode(of = "codigo")
public class SiscopBanco implements Replicable<Banco, Long> {

    /**
     * No generator annotation is present, so the caller must assign this key before persisting.
     */
    @Id
    @Column(name = "banco")
    @NotNull
    private Long codigo;

    @Length(max = 100)
    private String descricao;

    private Long idUnico;

    /**
     * Returns this so calls can chain, for example new
     * SiscopBanco().withCodigo(1L).withIdUnico(7L).
     */
    public SiscopBanco withIdUnico(Long idUnico) {
        this.idUnico = idUnico;
        return this;
    }

    public SiscopBanco withCodigo(Long codigo) {
        this.codigo = codigo;
        return this;
    }

	public Long getCodigo() {
		return this.codigo;
	}

	public void setCodigo(final Long codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	@Override
	public Long getIdUnico() {
		return this.idUnico;
	}

	@Override
	public void setIdUnico(final Long idUnico) {
		this.idUnico = idUnico;
	}

}
