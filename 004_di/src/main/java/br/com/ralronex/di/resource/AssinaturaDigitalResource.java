/*
 * Serves CRUD for AssinaturaDigital through the shared AbstractController and adds an ownership
 * check on writes. Before each save, update and patch, the hook checks that the stored record
 * belongs to the logged-in user, and only then hands control to the base hook.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.json.update.JsonUpdatePartial;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.shared.AssinaturaDigital;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.UsuarioLogadoService;
import br.com.ralronex.di.service.UsuarioService;

import java.util.List;
import java.util.Optional;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/assinaturas-digitais")
public class AssinaturaDigitalResource extends AbstractController<AssinaturaDigital, java.lang.Long> {

    private final UsuarioLogadoService usuarioLogadoService;
    private final UsuarioService usuarioService;

    public AssinaturaDigitalResource(UsuarioLogadoService usuarioLogadoService,
                                     UsuarioService usuarioService) {
        this.usuarioLogadoService = usuarioLogadoService;
        this.usuarioService = usuarioService;
    }

    @Override
    public void beforeSave(AssinaturaDigital entity) {
        // The check runs before super.beforeSave, so a rejected request never reaches the base
        // behaviour.
        validaAcessoDoUsuario(entity);

        super.beforeSave(entity);
    }

    @Override
    public void beforeUpdate(AssinaturaDigital entity) {
        validaAcessoDoUsuario(entity);

        super.beforeUpdate(entity);
    }

    @Override
    public void beforePatch(AssinaturaDigital entity, List<JsonUpdatePartial> updates) {
        validaAcessoDoUsuario(entity);

        super.beforePatch(entity, updates);
    }

    /**
     * The check applies only when the entity carries an id. A new record has none and passes,
     * while an existing one must have been created by the logged-in user or
     * RestException.notAllowed is thrown.
     */
    private void validaAcessoDoUsuario(AssinaturaDigital entity) {
        Optional.ofNullable(entity.getId()).ifPresent((id) -> {
            // Loads the stored record, so the comparison uses the persisted creator and not a
            // usuarioCriacao sent in the request body.
            AssinaturaDigital assinaturaDigital = getService().getRepository().findOne(id);
            String username = usuarioLogadoService.getUsuarioLogado().getUsername();
            Usuario usuarioLogado = usuarioService.findByUsuario(username);

            // Compares Usuario objects through their equals method, after resolving the logged-in
            // username to a Usuario through UsuarioService.
            if (!assinaturaDigital.getUsuarioCriacao().equals(usuarioLogado)) {
                throw RestException.notAllowed();
            }
        });
    }
}
