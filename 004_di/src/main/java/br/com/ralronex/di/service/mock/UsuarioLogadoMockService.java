/*
 * Stands in for the logged-in user service with fixed data. getUsuarioLogado builds an active user
 * whose username and nome both come from getIdUsuarioLogado, and adds a constant CPF and UUID. The
 * integration-user flag is always false, and permissions are an empty RolesUsuarioDTO.
 */
package br.com.ralronex.di.service.mock;

import br.com.ralronex.console.dto.RolesUsuarioDTO;
import br.com.ralronex.di.domain.UsuarioLogado;
import br.com.ralronex.di.service.UsuarioLogadoService;

import java.util.Objects;
import java.util.UUID;

import org.springframework.security.core.context.SecurityContextHolder;

public class UsuarioLogadoMockService implements UsuarioLogadoService {

    /**
     * Returned as the user id when the security context holds no authentication.
     */
    public static final String MOCK_USER = "usuarioLogado";

    @Override
    public UsuarioLogado getUsuarioLogado() {
        final UsuarioLogado usuarioLogado = new UsuarioLogado();
        usuarioLogado.setUsername(getIdUsuarioLogado());
        usuarioLogado.setNome(this.getIdUsuarioLogado());
        usuarioLogado.setAtivo(Boolean.TRUE);
        usuarioLogado.setCpf("63204483002");
        usuarioLogado.setId(UUID.fromString("111fbfa2-b156-4792-a707-82b7b0c863de"));

        return usuarioLogado;
    }

    @Override
    public Boolean isUsuarioIntegracaoOutrosSistemas() {
        return false;
    }

    @Override
    public String getIdUsuarioLogado() {
        // Both the context and its authentication are checked, so a request without a login still
        // gets MOCK_USER instead of failing.
        if (Objects.nonNull(SecurityContextHolder.getContext()) && Objects.nonNull(SecurityContextHolder.getContext().getAuthentication())) {
            return SecurityContextHolder.getContext().getAuthentication().getName();
        }
        return MOCK_USER;
    }

    @Override
    public RolesUsuarioDTO getPermissoesUsuario() {
        return new RolesUsuarioDTO();
    }

}
