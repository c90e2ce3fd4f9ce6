/*
 * Maps a user row of protocolo.usuario, keyed by the login text stored in column login1. The user
 * owns two link collections, one to entidades and one to modulos, built from
 * ProtocoloUsuarioEntidade and ProtocoloUsuarioModulo. Because of the cascade, saving or deleting
 * a user also saves or deletes those link rows. Changes are written with dynamic insert and
 * update, so only non-null or changed columns reach the SQL.
 */
package br.com.ralronex.di.domain.protocolo;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.replicate.support.Replicable;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@Entity
@Table(name = "protocolo.usuario")
@DynamicInsert
@DynamicUpdate
@FieldDefaults(level = AccessLevel.PRIVATE)
@ToString(of = {"id", "nome", "idUnico"})
@EqualsAndHashCode(of = "id")
@NoArgsConstructor
public class ProtocoloUsuario implements Replicable<Usuario, Long> {

    // Starting access level given to every newly built user.
    private static final long NIVEL_USUARIO = 9999L;

    // Equality and hashing use only this login, so two users with the same login are equal even if
    // other fields differ.
    @Id
    @Column(name = "login1")
    @Length(max = 250)
    String id;

    // The uuid-char type stores the UUID as text rather than as a binary column.
    @Type(type = "uuid-char")
    @Column(name = "idkeycloak")
    UUID idKeycloak;

    @Length(max = 150)
    String nome;

    @Length(max = 15)
    String senha;

    Long local;

    Boolean visualiza;

    @Length(max = 1)
    String nivelTramite;

    // Non-null from construction, so dynamic insert always writes 9999 unless a caller changes it
    // first.
    Long nivelAcesso = NIVEL_USUARIO;

    @Length(max = 60)
    String nomeProg;

    Long usuario;

    Boolean padrao;

    Boolean verificaMensagens;

    Long tempoVerificacao;

    Boolean ativo;

    @Length(max = 100)
    String email;

    @Column(name = "bo_anexararquivo")
    Boolean boAnexarArquivo;

    @Column(length = 20)
    @Length(max = 20)
    String cpf;

    Long idUnico;

    // The link row owns the foreign key (mappedBy pk.usuario), so each element's pk.usuario must
    // point back to this user. Removing an element deletes its row through orphanRemoval, and
    // @Valid passes validation into the @NotNull key fields.
    @Valid
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.usuario")
    @Getter
    final Set<ProtocoloUsuarioEntidade> entidades = new HashSet<>();

    @Valid
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "pk.usuario")
    @Getter
    final Set<ProtocoloUsuarioModulo> modulos = new HashSet<>();

    // Fluent form of setSenha that returns this user for chaining, like withAtivo below.
    public ProtocoloUsuario withSenha(String senha) {
        setSenha(senha);
        return this;
    }

    public ProtocoloUsuario withAtivo(Boolean ativo) {
        setAtivo(ativo);
        return this;
    }

}
