/*
 * Resolves the signed-in user into a UsuarioInfo. getUserInfo looks up the local Usuario by a name
 * taken from the security context. When no Usuario exists, it builds one from UsuarioLogadoService
 * and saves it. It then copies that user's entity and module links, each with its principal flag,
 * into the result. getPreferredUsername supplies the lookup name, and getExercicioInfoList returns
 * an empty list.
 */
package br.com.ralronex.di.service.common;

import br.com.ralronex.core.common.dto.EntidadeInfo;
import br.com.ralronex.core.common.dto.ExercicioInfo;
import br.com.ralronex.core.common.dto.ModuloInfo;
import br.com.ralronex.core.common.dto.UsuarioInfo;
import br.com.ralronex.core.common.service.AppInfoService;
import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.repository.Usuarios;
import br.com.ralronex.di.service.UsuarioLogadoService;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityNotFoundException;

import lombok.RequiredArgsConstructor;

import org.keycloak.adapters.springsecurity.token.KeycloakAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class AppInfoServiceImpl implements AppInfoService {

    private final Usuarios usuarios;
    private final UsuarioLogadoService usuarioLogadoService;

    @Override
    public UsuarioInfo getUserInfo(final String username) {
        // The lookup key comes from the current authentication and ignores case, so ABC and abc
        // find the same row.
        var usuario = usuarios.findByUsuarioIgnoreCase(getPreferredUsername());
        if ( Objects.isNull( usuario ) ){
            // First access: the user is built from the logged-in user data, and the call fails
            // with EntityNotFoundException only when that data is also null.
            var usuarioLogado = usuarioLogadoService.getUsuarioLogado();
            if (Objects.isNull(usuarioLogado)) {
                throw new EntityNotFoundException("Usuário não encontrado!");
            }
            var novoUsuario = new Usuario();
            novoUsuario.setUsuario(usuarioLogado.getUsername());
            novoUsuario.setAtivo(true);
            novoUsuario.setCpf(usuarioLogado.getCpf());
            novoUsuario.setNome(usuarioLogado.getNome());
            novoUsuario.setEmail(usuarioLogado.getEmail());
            // The new user is saved as active before the result is built, so the next call finds
            // it in the repository instead of creating it again.
            usuarios.save( novoUsuario );
            usuario = novoUsuario;
        }

        var usuarioInfo = UsuarioInfo.newInstance().withUsername(usuario.getUsuario());
        // Each entity link keeps its principal flag so the caller can tell which entity is the
        // default.
        usuario.getEntidades().forEach(entidade -> usuarioInfo.addEntidade(EntidadeInfo.newInstance()
                .withDescricao( entidade.getEntidade().getNome() )
                .withId(entidade.getEntidade().getId())
                .withPrincipal(entidade.getPrincipal())));

        // Module ids are turned into strings, resolved through ModuloEnum.getByValue and replaced
        // by that constant's value.
        usuario.getModulos().forEach(modulo -> usuarioInfo.addModulo(ModuloInfo.newInstance()
                .withDescricao( modulo.getModulo().getDescricao())
                .withId(ModuloEnum.getByValue(modulo.getModulo().getId().toString()).getValue())
                .withPrincipal(modulo.getPrincipal())
        ));

        return usuarioInfo;
    }

    public List<ExercicioInfo> getExercicioInfoList(final Long entidadeId) {
        return Collections.emptyList();
    }

    private String getPreferredUsername() {
        final var authentication = SecurityContextHolder.getContext().getAuthentication();
        // Keycloak tokens yield the preferred_username claim; any other authentication type falls
        // back to getName().
        if (authentication instanceof KeycloakAuthenticationToken) {
            final var token = (KeycloakAuthenticationToken) authentication;

            return token.getAccount().getKeycloakSecurityContext().getToken().getPreferredUsername();
        }
        return authentication.getName();
    }

}
