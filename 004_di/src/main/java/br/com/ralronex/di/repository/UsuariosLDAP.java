/*
 * Reads LDAP person entries through Spring LDAP and maps each to a new Usuario, using attribute
 * names from LdapConfigurationProperties. Both public searches start from a fresh
 * objectclass=person criteria built by createQuery and map results through PersonContextMapper.
 * The paged search can add a prefix filter on the configured usuario attribute. The bean exists
 * only when ldap.enabled is true.
 */
package br.com.ralronex.di.repository;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.security.LdapConfigurationProperties;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.AbstractContextMapper;
import org.springframework.ldap.query.ContainerCriteria;
import org.springframework.ldap.query.LdapQueryBuilder;
import org.springframework.stereotype.Repository;

/**
 * When the property is missing or set to anything but true, no bean is created.
 */
@Repository
@ConditionalOnProperty(
        name = "ldap.enabled", havingValue = "true", matchIfMissing = false)
public class UsuariosLDAP {

    @Autowired
    private LdapTemplate ldapTemplate;

    @Autowired
    private LdapConfigurationProperties properties;

    public List<Usuario> getAllPersons() {
        return searchWithQuery(createQuery());
    }

    /**
     * Returns a new criteria on each call, which matters because search extends it with and().
     */
    private ContainerCriteria createQuery() {
        return LdapQueryBuilder.query()
                .where("objectclass")
                .is("person");
    }

    public Page<Usuario> search(Pageable pageable) {
        return search(pageable, null);
    }

    public Page<Usuario> search(Pageable pageable, String userFilterLike) {
        var query = createQuery();
        // A null filter lists all persons. Otherwise a filter such as jo becomes the prefix match
        // jo* on the configured usuario attribute.
        if (userFilterLike != null) {
            query.and(properties.getFields().getUsuario())
                    .like(userFilterLike + "*");
        }
        // All matches are fetched in one search. recordCount is taken before null mappings are
        // dropped, and the page content is the whole filtered list rather than a slice cut to the
        // pageable.
        var usuarios = ldapTemplate.search(query, new PersonContextMapper());
        int recordCount = usuarios.size();
        var usuariosPageContent = usuarios.parallelStream().filter(i -> i != null).collect(Collectors.toList());
        return new PageImpl(usuariosPageContent, pageable, recordCount);
    }

    private List<Usuario> searchWithQuery(ContainerCriteria containerCriteria) {
        return ldapTemplate.search(containerCriteria, new PersonContextMapper());
    }

    /**
     * An inner class, so it can read the enclosing properties. Nome and cargo are read only when
     * their attribute names are configured; otherwise those fields keep Usuario's defaults.
     */
    private class PersonContextMapper extends AbstractContextMapper<Usuario> {
        @Override
        protected Usuario doMapFromContext(DirContextOperations context) {
            Usuario usuario = new Usuario();
            usuario.setUsuario(context.getStringAttribute(properties.getFields().getUsuario()));
            usuario.setEmail(context.getStringAttribute(properties.getFields().getEmail()));
            usuario.setCpf(context.getStringAttribute(properties.getFields().getCpf()));
            usuario.setMatricula(context.getStringAttribute(properties.getFields().getMatricula()));

            if (Objects.nonNull(properties.getFields().getNome())) {
                usuario.setNome(context.getStringAttribute(properties.getFields().getNome()));
            }

            if (Objects.nonNull(properties.getFields().getCargo())) {
                usuario.setCargo(context.getStringAttribute(properties.getFields().getCargo()));
            }
            return usuario;
        }
    }

}
