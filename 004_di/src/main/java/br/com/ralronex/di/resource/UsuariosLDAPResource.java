/*
 * Publishes paged user searches from the LDAP repository and the metamodel of Usuario under
 * /rest/ldap/usuarios. The controller is registered only when the ldap.enabled property equals
 * true; if the property is missing or has another value, these routes do not exist. Both search
 * endpoints pass Spring's Pageable straight to UsuariosLDAP, and one adds a filter taken from the
 * path.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.loader.MetaModelLoader;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.repository.UsuariosLDAP;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller REST responsável pelos serviços de usuários do LDAP.
 *
 */
@RestController
@RequestMapping("/rest/ldap/usuarios")
@ConditionalOnProperty(name = "ldap.enabled", havingValue = "true", matchIfMissing = false)
public class UsuariosLDAPResource {

    @Autowired
    private UsuariosLDAP usuariosLDAP;

    /**
     * The path segment becomes the filter argument of search; page number and size come from
     * request parameters bound to Pageable.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/{userFilter}")
    public ResponseEntity<Page<Usuario>> getUsuariosLDAPPaginateWithFilter(Pageable pageable,  @PathVariable("userFilter") String userFilter) {
        return ResponseEntity.ok(usuariosLDAP.search(pageable, userFilter));
    }

    /**
     * Retorna os usuários do LDAP paginado.
     *
     * @param pageable A paginação da consulta
     * @return A lista de usuários AD
     */
    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<Page<Usuario>> getUsuariosLDAPPaginate(Pageable pageable) {
        return ResponseEntity.ok(usuariosLDAP.search(pageable));
    }

    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // The full Usuario metamodel is built on each call; a nonempty path narrows it with
        // byPath, while the default empty path returns it whole.
        MetaModel metaModel = MetaModelLoader.newMetaModel(Usuario.class);
        if (!"".equals(path)) {
            metaModel = metaModel.byPath(path);
        }
        return ResponseEntity.ok(metaModel);
    }

}
