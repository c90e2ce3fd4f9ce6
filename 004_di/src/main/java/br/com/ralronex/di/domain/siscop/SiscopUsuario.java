/*
 * Maps a SISCOP login replicated from a UNICO Usuario, together with its module and entidade
 * links, which are saved and deleted with it. Only non-null columns are inserted and only changed
 * ones updated. The root flag is stored as text by BooleanToStringConverter, has no setter or
 * getter, and can only be switched on through maskAsRoot.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.replicate.support.Replicable;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.BooleanUtils;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * SISCOP (contabilidade) user; the id is the login. A root user administers every SISCOP module.
 */
@Entity
@Table(name = "siscop.usuario")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString(of = { "id", "nome", "idUnico" })
@EqualsAndHashCode(of = "id")
public class SiscopUsuario implements Replicable<Usuario, Long> {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "usuario")
	@Length(max = 250)
	private String id;

	private Long idUnico;

	@Length(max = 14)
	private String senha;

	// A Boolean wrapper, so it can be null, meaning no value is stored.
	private Boolean ativo;

	@Length(max = 20)
	private String cpf;

	@Length(max = 60)
	private String descricaoCargo;

	@Length(max = 30)
	private String matricula;

	@Length(max = 150)
	private String nome;

	@Length(max = 100)
	private String email;

	@Length(max = 20)
	private String rg;

	@Length(max = 20)
	private String orgaoEmissor;

	// Defaults to FALSE, so a new user is not root. It is read only through isRoot.
	@Getter(AccessLevel.NONE)
	@Setter(AccessLevel.NONE)
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean root = Boolean.FALSE;

	// Change in place: with orphanRemoval a removed link deletes its row.
	@Valid
	@Setter(AccessLevel.NONE)
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.usuario")
	private final Set<SiscopUsuarioModulo> modulos = new HashSet<>();

	// Same rule as modulos. mappedBy "pk.usuario" means the link's composite key owns the column,
	// and the final set must be changed in place.
	@Valid
	@Setter(AccessLevel.NONE)
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.usuario")
	private final Set<SiscopUsuarioEntidade> entidades = new HashSet<>();

	// One-way. Nothing here sets root back to false.
	public void maskAsRoot() {
		this.root = Boolean.TRUE;
	}

	public boolean isRoot() {
		// BooleanUtils.isTrue treats null as false, so a root value read back as null gives false.
		return BooleanUtils.isTrue(root);
	}
}
