/*
 * Spring Data queries over Usuario by login name, original login name, Keycloak id and validity
 * flags. Most are derived from method names, and existsSameUsuario is the only explicit JPQL
 * query.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface Usuarios extends UnicoCrudRepository<Usuario, Long> {

    /**
     * Single-result lookup: Spring Data returns null when no row matches and throws when more than
     * one matches.
     */
    Usuario findByUsuarioIgnoreCase(String usuario);

    List<Usuario> findAllByUsuarioOriginalIgnoreCaseAndAtivoAndInvalido(String usuario, boolean ativo, boolean invalido);

    Optional<Usuario> findByIdKeycloak(UUID idKeycloak);

    Optional<Usuario> findByUsuario(String usuario);

    Iterable<Usuario> findAllByHashStringIsNull();

    /**
     * Matches the name against both usuario and usuarioOriginal, so a name held in either column
     * counts.
     */
    @Query("select case when count(u) > 0 then true else false end " +
            "from Usuario u " +
            "where u.usuario = :username or u.usuarioOriginal = :username")
    boolean existsSameUsuario(@Param("username") String username);

    /**
     * Like adds no wildcards, so the caller must include any % in usuario.
     */
    List<Usuario> findAllByUsuarioLike(String usuario);

    long countByInvalidoIsTrue();

    List<Usuario> findAllByUsuarioOriginal(String originalUsername);

}
