/*
 * Maps siscop.unidadefederacao as a JPA entity in the second-level cache, keyed by a short text
 * sigla instead of a generated number. It is marked as replicable toward UF with a Long key, and
 * equality uses only sigla.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;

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
@Table(name = "siscop.unidadefederacao")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class SiscopUnidadeFederacao implements Replicable<UF, Long> {

    /**
     * No generator is declared, so the caller must assign the key. Validation requires it to be
     * non-empty and at most 2 characters: "SP" passes, while "" fails.
     */
    @Id
    @Column(name = "unidadefederacao")
    @NotEmpty
    @Length(max = 2)
	@Getter
	@Setter
	@EqualsAndHashCode.Include
    private String sigla;

    @Length(max = 50)
	@Getter
	@Setter
    private String descricao;

	@Getter
	@Setter
	private Long idUnico;

    /**
     * Kept for JPA, which needs a no-argument constructor once another constructor is declared.
     */
    public SiscopUnidadeFederacao() {
	}

	public SiscopUnidadeFederacao(String sigla) {
		this.sigla = sigla;
	}

	/**
	 * Fluent form of setSigla that returns this.
	 */
	public SiscopUnidadeFederacao withSigla(String sigla) {
		this.setSigla(sigla);
		return this;
	}
}
