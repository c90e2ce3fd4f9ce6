/*
 * Maps an apice.usuario row with identity data, a link to an access level and two child
 * collections of module and entity links. It is Replicable from the UNICO Usuario with a Long key.
 * The child rows point back through pk.usuario, so they are saved, merged and deleted together
 * with the user.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.replicate.support.Replicable;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * APICE (compras) user; the id is the login.
 */
@Entity
@Table(name = "apice.usuario")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString(of = { "id", "nome", "idUnico" })
@EqualsAndHashCode(of = "id")
public class ApiceUsuario implements Replicable<Usuario, Long> {

	private static final long serialVersionUID = 1L;

	// The login text, in column usuario; equality and hashCode use only it, and toString prints
	// only id, nome and idUnico, so the password and the collections stay out of it.
	@Id
	@Column(name = "usuario")
	@Length(max = 250)
	private String id;

	private Long idUnico;

	@Length(max = 14)
	private String senha;

	private Boolean ativo;

	@Length(max = 20)
	private String cpf;

	@Length(max = 60)
	private String descricaoCargo;

	@Length(max = 30)
	private String matricula;

	@Length(max = 150)
	private String nome;

	@Length(max = 20)
	private String rg;

	@Length(max = 20)
	private String orgaoEmissor;

	// No cascade, so the referenced level row must already exist when the user is saved.
	@ManyToOne
	@JoinColumn(name = "nivelusuario")
	private ApiceNivelUsuario nivelUsuario;

	// Change in place: with orphanRemoval a removed link deletes its row.
	@Valid
	@Setter(lombok.AccessLevel.NONE)
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.usuario")
	private final Set<ApiceUsuarioModulo> modulos = new HashSet<>();

	// Same rules as modulos: it is final and has no setter, so Hibernate tracks the one set, and
	// an entry removed from it deletes its row.
	@Valid
	@Setter(lombok.AccessLevel.NONE)
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.usuario")
	private final Set<ApiceUsuarioEntidade> entidades = new HashSet<>();
}
