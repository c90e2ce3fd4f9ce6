/*
 * Contract for the current user's record, id and roles, and for whether that user is an
 * integration account.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.console.dto.RolesUsuarioDTO;
import br.com.ralronex.di.domain.UsuarioLogado;

public interface UsuarioLogadoService {

    UsuarioLogado getUsuarioLogado();

    Boolean isUsuarioIntegracaoOutrosSistemas();

    String getIdUsuarioLogado();

    RolesUsuarioDTO getPermissoesUsuario();

}
