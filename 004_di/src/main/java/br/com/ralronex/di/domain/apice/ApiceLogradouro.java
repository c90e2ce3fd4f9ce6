/*
 * Entity for apice.logradouro, identified by an embedded composite key and kept in the Hibernate
 * second-level cache region "ehcache" with READ_WRITE concurrency. Equality uses pk alone. The
 * hand-written getAtivo replaces the getter Lombok would generate.
 */
package br.com.ralronex.di.domain.apice;

import static java.lang.Boolean.TRUE;
import static org.hibernate.annotations.CacheConcurrencyStrategy.READ_WRITE;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.logradouro")
@DynamicInsert @DynamicUpdate

@Data
@NoArgsConstructor
@EqualsAndHashCode(of = "pk")
@Cache(usage=READ_WRITE,region="ehcache")
public class ApiceLogradouro implements Replicable<Logradouro, Long> {

	@EmbeddedId @Valid
	private ApiceLogradouroPK pk;
	
	@ManyToOne
	private ApiceTipoLogradouro tipoLogradouro;
	
	@Length(max=100)
	private String descricao;
	
	private Long idUnico;
	
	/**
	 * Stored as a string through the converter.
	 */
	@Convert(converter=BooleanToStringConverter.class)
	private Boolean ativo;
	
	public ApiceLogradouro(ApiceLogradouroPK pk) {
		this.pk = pk;
	}
	
	public ApiceLogradouro withPk(ApiceLogradouroPK apiceLogradouroPK) {
		setPk(apiceLogradouroPK);
		return this;
	}
	
	/**
	 * Turns null into false: ativo null gives TRUE.equals(null), which is false, and TRUE gives
	 * true.
	 */
	public Boolean getAtivo() {
		return TRUE.equals(ativo);
	}

}
