/*
 * Permission-group entity in unico.grupo, second-level cached and not audited. The three constants
 * are built through the private constructor and give code fixed references for ids 1, 2 and 3.
 * They are shared by all callers and can be changed through the generated setters.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * Permission group. Users and resources hold the links (unico.usuariogrupo, unico.gruporecurso).
 * Equality uses only the id, so the constants below match the loaded rows in sets.
 */
@Entity
@Table(name = "unico.grupo")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Getter
@Setter
@NoArgsConstructor
@ToString
@EqualsAndHashCode(of = "id")
public class Grupo implements EloEntity<Long> {

	/**
	 * The names given here are not checked against the stored rows; only the id takes part in
	 * equality.
	 */
	public static final Grupo GRUPO_USUARIO = new Grupo(1L, "USUARIOS");
	public static final Grupo GRUPO_ADMINISTRADORES = new Grupo(2L, "ADMINISTRADORES");
	public static final Grupo GRUPO_ADMINISTRADORES_CONTABIL = new Grupo(3L, "ADMINISTRADORES CONTABIL");

	@Id
	@EloSequence
	@Caption("Código")
	private Long id;

	/**
	 * NotBlank and Length are bean-validation rules, while Column(length = 60) sizes the column
	 * when the schema is generated.
	 */
	@NotBlank
	@Length(max = 60)
	@Column(length = 60)
	@Caption("Nome")
	private String nome;

	/**
	 * Used only by the constants; the public no-argument constructor from NoArgsConstructor serves
	 * JPA and everyone else.
	 */
	private Grupo(Long id, String nome) {
		this.id = id;
		this.nome = nome;
	}
}
