/*
 * Merges every user sharing an original username into one new user. One user is chosen as the
 * base, either the selected username or the first one found, and its properties are copied into a
 * fresh Usuario. Each old user is then merged in, and the result is persisted. Rows in legacy
 * schemas are repointed from the old users to the new one, after which the old users are deleted.
 * The whole run happens in one transaction between BatchContextHolder.started and stopped.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.di.batch.job.BatchContextHolder;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.replicate.support.UsuarioMerger;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UsuarioUnificarService {
    private final UsuarioMerger usuarioMerger;
    private final JdbcTemplate jdbcTemplate;
    private final DBConfigProperties dbConfigProperties;
    private final UsuarioService usuarioService;

    public UsuarioUnificarService(UsuarioMerger usuarioMerger, JdbcTemplate jdbcTemplate,
            DBConfigProperties dbConfigProperties, UsuarioService usuarioService) {
        this.usuarioMerger = usuarioMerger;
        this.jdbcTemplate = jdbcTemplate;
        this.dbConfigProperties = dbConfigProperties;
        this.usuarioService = usuarioService;
    }

    @Transactional
    public Usuario unificar(String usuarioOriginal, String usuarioSelecionado) {
        List<Usuario> usuarios = usuarioService.findAllByUsuarioOriginal(usuarioOriginal);

        Usuario newUser = new Usuario();
        Optional<Usuario> userPrimary;
        if (StringUtils.isNotBlank(usuarioSelecionado)) {
            userPrimary = usuarios.stream().filter(usuario -> usuarioSelecionado.equals(usuario.getUsuario()))
                    .findFirst();
        } else {
            // With no selection the first candidate becomes the base, so an empty candidate list
            // makes get(0) throw.
            userPrimary = Optional.of(usuarios.get(0));
        }
        // A selected username that is not among the candidates ends in IllegalArgumentException.
        BeanUtils.copyProperties(userPrimary.orElseThrow(() -> new IllegalArgumentException(
                "Usuário selecionado não pertence ao usuário original informado: " + usuarioSelecionado)), newUser);
        // The loop covers every candidate, so the base user is merged in as well.
        usuarios.forEach(u -> usuarioMerger.merge(newUser, u));
        // Clearing the id makes the merged user a new row, and its username becomes the shared
        // original username.
        newUser.setId(null);
        newUser.setUsuario(newUser.getUsuarioOriginal());
        
        newUser.setInvalido(Boolean.FALSE);

        // The batch flag is reset in finally, even when persisting, repointing or deleting fails.
        BatchContextHolder.started();
        try {
            // persist runs before the legacy updates so the new user's id is available to write
            // into them.
            usuarioService.getEm().persist(newUser);
            fixUsuariosLegados(newUser, usuarios);
            usuarios.forEach(u -> {
                usuarioService.delete(u);
            });
            usuarioService.save(newUser);
        } finally {
            BatchContextHolder.stopped();
        }

        return newUser;
    }

    // Aponta os usuários dos sistemas legados para o novo usuário unificado
    private void fixUsuariosLegados(Usuario newUser, List<Usuario> usuarios) {
        for (Usuario usuario : usuarios) {
            jdbcTemplate.update("Update " + dbConfigProperties.getAise().getSchema()
                    + ".usuario set idunico = ? where idunico = ? and usuario = ?",
                    newUser.getId(), usuario.getId(), usuario.getUsuarioOriginal());

            jdbcTemplate.update("Update " + dbConfigProperties.getCompras().getSchema()
                    + ".usuario set idunico = ? where idunico = ? and usuario = ?",
                    newUser.getId(), usuario.getId(), usuario.getUsuarioOriginal());

            jdbcTemplate.update("Update " + dbConfigProperties.getContabilidade().getSchema()
                    + ".usuario set idunico = ? where idunico = ? and usuario = ?",
                    newUser.getId(), usuario.getId(), usuario.getUsuarioOriginal());

            jdbcTemplate.update("Update " + dbConfigProperties.getProtocolo().getSchema()
                    + ".usuario set idunico = ? where idunico = ? and login1 = ?",
                    newUser.getId(), usuario.getId(), usuario.getUsuarioOriginal());
        }
    }
}
