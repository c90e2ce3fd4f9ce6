/*
 * Converts users in both directions between the unified Usuario and the legacy ProtocoloUsuario,
 * including their entity and module links. from copies scalar fields, shortens the password to the
 * legacy length and keeps any existing legacy login id. It then rebuilds entity links, only when
 * the facade reports that unified entities exist, and after that module links. to copies fields
 * back and rebuilds both link lists by reattaching unified objects by idUnico. It fills the
 * password only when the unified user has none. Each rebuild clears the target collection first.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.core.utils.Cipher;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioEntidade;
import br.com.ralronex.di.domain.UsuarioModulo;
import br.com.ralronex.di.domain.protocolo.ProtocoloEntidade;
import br.com.ralronex.di.domain.protocolo.ProtocoloModulo;
import br.com.ralronex.di.domain.protocolo.ProtocoloUsuario;
import br.com.ralronex.di.domain.protocolo.ProtocoloUsuarioEntidade;
import br.com.ralronex.di.domain.protocolo.ProtocoloUsuarioModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicatorUsuario;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorUsuarioProtocolo
        extends AbstractReplicatorUsuario<Usuario, Long, ProtocoloUsuario>
        implements ReplicateProtocolo {

    /**
     * Passed as the key to Cipher.encrypt when a password is derived in to.
     */
    private static final String KEY = "";

    /**
     * Hashes the value derived from the legacy password before it is stored on the unified user.
     */
    private final PasswordEncoder passwordEncoder;

    @Autowired
    public ReplicatorUsuarioProtocolo(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
    }

    @Override
    public ProtocoloUsuario from(Usuario unico, ProtocoloUsuario legado) {

        legado.setAtivo(unico.getAtivo());
        legado.setEmail(unico.getEmail());
        // An existing legacy login id is kept; the unified login is used only when it is blank,
        // e.g. a null legacy id and usuario "abc" give "abc".
        legado.setId(StringUtils.defaultIfBlank(legado.getId(), unico.getUsuario()));
        legado.setIdUnico(unico.getId());
        legado.setNome(unico.getNome());
        legado.setCpf(unico.getCpf());
        // Cut to Usuario.TAMANHO_SENHA_LEGADO characters; shorter or null values pass through
        // unchanged.
        legado.setSenha(StringUtils.substring(unico.getSenha(), 0, Usuario.TAMANHO_SENHA_LEGADO));
        legado.setIdKeycloak(unico.getIdKeycloak());

        // When no unified entities exist, the legacy entity list is not cleared and keeps its
        // current links.
        if(getReplicatorFacade().existsUnicoEntidades()) {
            createLegadoEntidades(unico, legado);
        }

        createLegadoModulos(unico, legado);

        return legado;
    }

    private void createLegadoModulos(Usuario unico, ProtocoloUsuario legado) {
        legado.getModulos().clear();

        List<UsuarioModulo> modulos = unico.getModulos();

        for (UsuarioModulo usuarioModulo : modulos) {
            // Each unified module is mapped to its legacy module; unlike entities, no null check
            // is made here.
            ProtocoloModulo protocoloModulo = getReplicatorFacade().getProtocoloModulo(usuarioModulo.getModulo());

            legado.getModulos().add(
                    ProtocoloUsuarioModulo
                            .of(legado, protocoloModulo));
        }
    }

    private void createLegadoEntidades(Usuario unico, ProtocoloUsuario legado) {
        legado.getEntidades().clear();

        List<UsuarioEntidade> entidades = unico.getEntidades();
        for (UsuarioEntidade usuarioEntidade : entidades) {
            ProtocoloEntidade protocoloEntidade = getReplicatorFacade().getProtocoloEntidade(usuarioEntidade.getEntidade());
            // Entities with no legacy match are skipped and logged at debug level, so the legacy
            // list may be shorter than the unified one.
            if (Objects.nonNull(protocoloEntidade)) {

                legado.getEntidades().add(
                        ProtocoloUsuarioEntidade.of(legado,
                        protocoloEntidade).withPadrao(usuarioEntidade.getPrincipal()));
            }else {
                getLog().debug("N\u00e3o foi encontrado entidade do legado para o usu\u00e1rio \u00fanico {}", unico);
            }
        }
    }

    @Override
    public Usuario to(ProtocoloUsuario legado, Usuario unico) {
        unico.setEmail(legado.getEmail());
        // The unified id is overwritten with the legacy idUnico.
        unico.setId(legado.getIdUnico());

        // When hasToSetUsuario allows it, both the login and the original login take the legacy
        // id.
        if(unico.hasToSetUsuario()){
            unico.setUsuario(legado.getId());
            unico.setUsuarioOriginal(legado.getId());
        }

        unico.setNome(legado.getNome());
        unico.setCpf(legado.getCpf());
        unico.setAtivo(legado.getAtivo());

        createUnicoEntidades(unico, legado);
        createUnicoModulos(unico, legado);

        // A password is derived only when the unified one is blank and the legacy one is not, so
        // an existing unified password is never replaced.
        if(StringUtils.isBlank(unico.getSenha()) && StringUtils.isNotBlank(legado.getSenha())) {
            String decodedPwd = Cipher.encrypt(legado.getSenha(), KEY);
            unico.setSenha(passwordEncoder.encode(decodedPwd));
        }

        return unico;
    }

    private void createUnicoModulos(Usuario unico, ProtocoloUsuario legado) {
        unico.getModulos().clear();

        Set<ProtocoloUsuarioModulo> modulos = legado.getModulos();
        for (ProtocoloUsuarioModulo protocoloUsuarioModulo : modulos) {
            // The module is reattached by its legacy idUnico, and its principal flag comes from
            // prioritario.
            Modulo modulo = getReplicatorFacade().createReAttachEloDomain(Modulo.class,
                    protocoloUsuarioModulo.getPk().getModulo().getIdUnico());

            unico.getModulos().add(
                    UsuarioModulo.of(modulo)
                            .withPrincipal(protocoloUsuarioModulo.getPrioritario()));
        }
    }

    private void createUnicoEntidades(Usuario unico, ProtocoloUsuario legado) {
        unico.getEntidades().clear();
        Set<ProtocoloUsuarioEntidade> entidades = legado.getEntidades();
        for (ProtocoloUsuarioEntidade protocoloUsuarioEntidade : entidades) {

            Entidade entidade = getReplicatorFacade().createReAttachEloDomain(Entidade.class,
                    protocoloUsuarioEntidade.getPk().getEntidade().getIdUnico());

            // A null reattached entity is skipped and logged, not added.
            if ( Objects.nonNull(entidade)) {

                unico.getEntidades().add(
                        UsuarioEntidade.of(entidade)
                                .withPrincipal(protocoloUsuarioEntidade.getPadrao()));
            }else {
                getLog().debug("N\u00e3o foi encontrado entidade do \u00fanico para o usu\u00e1rio legado {}", legado);
            }
        }
    }
}
