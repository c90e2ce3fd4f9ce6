/*
 * Read-only mapping of aise.registro whose only mapped member is its embedded key. Hibernate
 * ignores changes to loaded instances, and equality uses that key.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Immutable;

/**
 * Licence registration of an AISE module (nome, modulo, validade).
 */
@Entity
@Immutable
@Table(name = "aise.registro")
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class AiseRegistro {

	@EmbeddedId
	private AiseRegistroPK id;
}
