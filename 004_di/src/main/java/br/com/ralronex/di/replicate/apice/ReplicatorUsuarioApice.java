/*
 * Maps users between the unified Usuario entity and the ApiceUsuario legacy record, including
 * their entity and module links and their password. from() fills the legacy record, then rebuilds
 * its entity links (only when the facade reports that unified entities exist) and its module
 * links. to() fills the unified user and rebuilds its entity and module lists. It carries a legacy
 * password over only when the unified user has none. Both directions go through the facade
 * inherited from AbstractReplicatorUsuario to find or reattach the related records on the other
 * side.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.core.utils.Cipher;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioEntidade;
import br.com.ralronex.di.domain.UsuarioModulo;
import br.com.ralronex.di.domain.apice.ApiceEntidade;
import br.com.ralronex.di.domain.apice.ApiceModulo;
import br.com.ralronex.di.domain.apice.ApiceNivelUsuario;
import br.com.ralronex.di.domain.apice.ApiceUsuario;
import br.com.ralronex.di.domain.apice.ApiceUsuarioEntidade;
import br.com.ralronex.di.domain.apice.ApiceUsuarioModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicatorUsuario;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorUsuarioApice extends AbstractReplicatorUsuario<Usuario, Long, ApiceUsuario> {

    /**
     * Fixed key passed to Cipher.encrypt when a legacy password is carried into the unified user.
     */
    private static final String KEY = "<CIPHER_KEY>";

    private final PasswordEncoder passwordEncoder;

    @Autowired
    public ReplicatorUsuarioApice(PasswordEncoder passwordEncoder) {
        this.passwordEncoder = passwordEncoder;
    }

    @Override
    public ApiceUsuario from(Usuario unico, ApiceUsuario legado) {
        // The legacy login id is kept once set, because defaultIfBlank only falls back to
        // unico.getUsuario() when the legacy id is blank, as on a new record. A later change of
        // the unified login therefore does not rename the legacy user.
        legado.setId(StringUtils.defaultIfBlank(legado.getId(), unico.getUsuario()));
        legado.setIdUnico(unico.getId());
        // Cuts the password to Usuario.TAMANHO_SENHA_LEGADO characters. StringUtils.substring
        // clamps the end to the string length and returns null for null, so shorter or missing
        // passwords pass through unchanged.
        legado.setSenha(StringUtils.substring(unico.getSenha(), 0, Usuario.TAMANHO_SENHA_LEGADO));
        legado.setAtivo(unico.getAtivo());
        legado.setCpf(unico.getCpf());
        legado.setDescricaoCargo(unico.getCargo());
        legado.setMatricula(unico.getMatricula());
        legado.setNome(unico.getNome());

        // A default level is assigned only when none is set, so a level already chosen in the
        // legacy system is never overwritten.
        if (legado.getNivelUsuario() == null) {
            ApiceNivelUsuario apiceNivelUsuario = getReplicatorFacade().find
                    (ApiceNivelUsuario.class, ApiceNivelUsuario.NIVEL_DEFAULT.getId());
            legado.setNivelUsuario(apiceNivelUsuario);
        }
        // Without an Rg, the legacy orgao emissor and RG number keep their previous values rather
        // than being cleared.
        if (unico.getRg() != null) {
            legado.setOrgaoEmissor(unico.getRg().getOrgaoEmissor());
            legado.setRg(unico.getRg().getNumero());
        }
        // When the facade reports no unified entities, the legacy entity links are left exactly as
        // they were.
        if (getReplicatorFacade().existsUnicoEntidades()) {
            createLegadoEntidades(unico, legado);
        }
        createLegadoModulos(unico, legado);
        return legado;
    }

    /**
     * Clears the legacy module set and rebuilds it, so modules dropped from the unified user
     * disappear from the legacy record too.
     */
    private void createLegadoModulos(Usuario unico, ApiceUsuario legado) {
        legado.getModulos().clear();
        List<UsuarioModulo> modulos = unico.getModulos();
        for (UsuarioModulo usuarioModulo : modulos) {
            ApiceModulo apiceModulo = getReplicatorFacade().getApiceModulo(usuarioModulo.getModulo());
            legado.getModulos().add(ApiceUsuarioModulo.of(legado, apiceModulo));
        }
    }

    /**
     * Clears and rebuilds the legacy entity links, and marks a link as padrao when it is principal
     * on the unified side. An entity with no legacy counterpart is skipped with a debug log rather
     * than failing the whole user.
     */
    private void createLegadoEntidades(Usuario unico, ApiceUsuario legado) {
        legado.getEntidades().clear();
        List<UsuarioEntidade> entidades = unico.getEntidades();
        for (UsuarioEntidade usuarioEntidade : entidades) {
            ApiceEntidade apiceEntidade = getReplicatorFacade().getApiceEntidade(usuarioEntidade.getEntidade());
            if (Objects.nonNull(apiceEntidade)) {
                legado.getEntidades().add(ApiceUsuarioEntidade.of(legado, apiceEntidade)
                        .withPadrao(usuarioEntidade.getPrincipal()));
            } else {
                getLog().debug("Não foi encontrado entidade do legado para o usuário único {}", unico);
            }
        }
    }

    @Override
    public Usuario to(ApiceUsuario legado, Usuario unico) {
        unico.setId(legado.getIdUnico());
        unico.setNome(legado.getNome());
        unico.setCpf(legado.getCpf());
        unico.setMatricula(legado.getMatricula());
        unico.setCargo(legado.getDescricaoCargo());
        unico.setRg(new Rg().withNumero(legado.getRg()).withOrgaoEmissor(legado.getOrgaoEmissor()));
        // The login and usuarioOriginal are taken from the legacy id only when the unified user
        // asks for them through hasToSetUsuario().
        if (unico.hasToSetUsuario()) {
            unico.setUsuario(legado.getId());
            unico.setUsuarioOriginal(legado.getId());
        }
        createUnicoEntidades(unico, legado);
        createUnicoModulos(unico, legado);

        unico.setAtivo(legado.getAtivo());
        // An existing unified password is never replaced. When the unified password is blank and
        // the legacy one is not, the legacy value is passed through Cipher.encrypt with KEY and
        // the result is hashed by the injected PasswordEncoder.
        if (StringUtils.isBlank(unico.getSenha()) && StringUtils.isNotBlank(legado.getSenha())) {
            String decodedPwd = Cipher.encrypt(legado.getSenha(), KEY);
            unico.setSenha(passwordEncoder.encode(decodedPwd));
        }
        return unico;
    }

    /**
     * Rebuilds the unified module list from the legacy set by reattaching each Modulo through the
     * idUnico of its legacy module, copying prioritario into principal.
     */
    private void createUnicoModulos(Usuario unico, ApiceUsuario legado) {
        unico.getModulos().clear();
        Set<ApiceUsuarioModulo> modulos = legado.getModulos();
        for (ApiceUsuarioModulo apiceUsuarioModulo : modulos) {
            Modulo modulo = getReplicatorFacade().createReAttachEloDomain(
                    Modulo.class, apiceUsuarioModulo.getPk().getModulo().getIdUnico());
            unico.getModulos().add(UsuarioModulo.of(modulo).withPrincipal(apiceUsuarioModulo.getPrioritario()));
        }

    }

    /**
     * Rebuilds the unified entity list, copying padrao into principal. A legacy entity whose
     * idUnico yields no unified Entidade is skipped with a debug log.
     */
    private void createUnicoEntidades(Usuario unico, ApiceUsuario legado) {
        unico.getEntidades().clear();
        Set<ApiceUsuarioEntidade> entidades = legado.getEntidades();
        for (ApiceUsuarioEntidade apiceUsuarioEntidade : entidades) {
            Entidade entidade = getReplicatorFacade().createReAttachEloDomain(Entidade.class,
                    apiceUsuarioEntidade.getPk().getEntidade().getIdUnico());
            if (Objects.nonNull(entidade)) {
                unico.getEntidades().add(UsuarioEntidade.of(entidade).withPrincipal(apiceUsuarioEntidade.getPadrao()));
            } else {
                getLog().debug("Não foi encontrado entidade do único para o usuário legado {}", legado);
            }
        }
    }

}
