/*
 * Maps an AISE user access level from aise.nivelusuario, using the nivelusuario column as the id.
 * Equality uses that id only.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * Access level of an AISE user.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "aise.nivelusuario")
public class AiseNivelUsuario {

	@Id
	@Column(name = "nivelusuario")
	private Long id;

	@Length(max = 60)
	private String descricao;
}
