/*
 * JPA entity for the aise.usuariomodulo table, keyed by an embedded user-and-module composite. It
 * also holds a two-character last-access value and a Boolean flag that a converter stores as a
 * string. The factory `of` fills the key through the fluent with-methods, which change the shared
 * `pk` object in place and return this. Equality depends only on that key.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.converter.BooleanToStringConverter;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@Entity
@Table(name = "aise.usuariomodulo")
@DynamicInsert
@DynamicUpdate
@ToString
@EqualsAndHashCode(of = "pk")
@Cache(usage=CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
public class AiseUsuarioModulo {

	@EmbeddedId
	@Valid
	private final AiseUsuarioModuloPK pk = new AiseUsuarioModuloPK();

	@Column(length = 2)
	@Length(max = 2)
	private String ultimoAcesso; 

	/**
	 * BooleanToStringConverter writes the flag to a text column instead of a native boolean.
	 */
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean novidades;

	public static AiseUsuarioModulo of(AiseUsuario usuario, AiseModulo modulo) {
		return new AiseUsuarioModulo().withUsuario(usuario).withModulo(modulo);
	}

	public AiseUsuarioModulo withModulo(AiseModulo modulo) {
		pk.setModulo(modulo);
		return this;
	}

	public AiseUsuarioModulo withUsuario(AiseUsuario usuario) {
		pk.setUsuario(usuario);
		return this;
	}
}
