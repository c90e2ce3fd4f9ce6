/*
 * Maps an apice.nivelusuario row: an id and a description of up to 60 characters.
 */
package br.com.ralronex.di.domain.apice;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.Length;

/**
 * Access level of an APICE user. New users replicated from UNICO get NIVEL_DEFAULT.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "apice.nivelusuario")
public class ApiceNivelUsuario {

	/**
	 * Built in memory, not loaded: referencing it from a user writes id 1 to the nivelusuario
	 * column, and it equals any loaded level with id 1.
	 */
	public static final ApiceNivelUsuario NIVEL_DEFAULT = new ApiceNivelUsuario(1L, "PADRAO");

	@Id
	@Column(name = "nivelusuario")
	private Long id;

	@Length(max = 60)
	private String descricao;
}
