/*
 * Serves the authenticated caller's favorite selectors at /api/usuarios/favoritos, the same base
 * path as UsuarioResource, by passing the authentication name to UsuarioSeletorService; the same
 * call also fills the favorites in the me response.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.service.UsuarioSeletorService;
import br.com.ralronex.unico.client.dto.UsuarioSeletorDTO;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/usuarios")
public class UsuarioSeletorResource {

    /**
     * Injected through the constructor and never reassigned.
     */
    private final UsuarioSeletorService usuarioSeletorService;

    public UsuarioSeletorResource(UsuarioSeletorService usuarioSeletorService) {
        this.usuarioSeletorService = usuarioSeletorService;
    }

    /**
     * There is no not-found check: whatever list the service returns for the name is sent back
     * unchanged.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/favoritos")
    public ResponseEntity<List<UsuarioSeletorDTO>> findByUsuario(Authentication authentication) {
        List<UsuarioSeletorDTO> favoritos = usuarioSeletorService
                .findUsuarioSeletorFavoritos(authentication.getName());
        return ResponseEntity.ok(favoritos);
    }

}
