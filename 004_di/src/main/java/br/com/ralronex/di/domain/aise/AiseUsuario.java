/*
 * JPA entity for the aise.usuario table, keyed by a string login id. It holds a password, level,
 * person, active flag, responsible user, and two owned child collections of entity and module
 * links. Equality uses only the id, and toString prints only id, pessoa and idUnico, which keeps
 * it from walking the child sets and the responsible-user chain. Fluent with-methods let a user be
 * assembled in one expression starting from of.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.replicate.support.Replicable;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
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
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.usuario")
@DynamicInsert
@DynamicUpdate
@ToString(of = {"id", "pessoa", "idUnico"})
@EqualsAndHashCode(of = "id")
public class AiseUsuario implements Replicable<Usuario, Long> {

    // Creates a user with only the id set; other fields keep their initial values (nulls, empty
    // sets and a FALSE salvaFiltroPesquisa).
    public static AiseUsuario of(String id) {
        return new AiseUsuario().withId(id);
    }
    
    public AiseUsuario withId(String id) {
        setId(id);
        return this;
    }

    @Id
    @Column(name = "usuario")
    @Length(max = 250)
    @Getter
    @Setter
    private String id;

    @Column(length = 60)
    @Length(max = 60)
    @Getter
    @Setter
    private String senha;

    @ManyToOne
    @Getter
    @Setter
    private AiseNivelUsuario nivelUsuario;

    // NotFound IGNORE makes Hibernate load pessoa as null instead of failing when the referenced
    // row is missing.
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    @Getter
    @Setter
    private AisePessoa pessoa;

    @Getter
    @Setter
    private Boolean ativo;

    // Self-reference to another user; toString excludes it, so chains of responsible users do not
    // recurse.
    @ManyToOne
    @Getter
    @Setter
    private AiseUsuario usuarioResponsavel;

    @Getter
    @Setter
    @Length(max = 250)
    private String usuarioProtocolo;

    @Setter
    @Getter
    private Boolean novidades;

    // Final, with no setter, and starting at FALSE.
    @Getter
    private final Boolean salvaFiltroPesquisa = Boolean.FALSE;

    @Setter
    @Getter
    private Long idUnico;

    // Owned children mapped by pk.usuario. Cascade ALL saves and deletes them with the user, and
    // orphanRemoval deletes any link taken out of the set. The set is final, so callers change its
    // contents in place, and each child's key must point back to this user.
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.usuario")
    @Getter
    @Valid
    private final Set<AiseUsuarioEntidade> entidades = new HashSet<>();

    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.usuario")
    @Getter
    @Valid
    private final Set<AiseUsuarioModulo> modulos = new HashSet<>();

    public AiseUsuario withSenha(String senha) {
        setSenha(senha);
        return this;
    }

    public AiseUsuario withAtivo(Boolean ativo) {
        setAtivo(ativo);
        return this;
    }
    
}
