/*
 * Replicates users between the unified Usuario and the legacy AiseUsuario, including their person
 * data, responsible user, entity links and module links. Both directions rebuild the link
 * collections by clearing them and adding one link per source link. Links are resolved through the
 * replicator facade, which returns legacy objects in from and re-attached unified references in
 * to.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioEntidade;
import br.com.ralronex.di.domain.UsuarioModulo;
import br.com.ralronex.di.domain.aise.AiseEntidade;
import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.aise.AiseUsuario;
import br.com.ralronex.di.domain.aise.AiseUsuarioEntidade;
import br.com.ralronex.di.domain.aise.AiseUsuarioModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicatorUsuario;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorUsuarioAise extends AbstractReplicatorUsuario<Usuario, Long, AiseUsuario> implements
        ReplicateAise {

    @Override
    public AiseUsuario from(Usuario unico, AiseUsuario legado) {
        legado.setAtivo(unico.getAtivo());
        // The legacy login is kept once it is set; only a blank or null legacy id takes the
        // unified username.
        legado.setId(StringUtils.defaultIfBlank(legado.getId(), unico.getUsuario()));
        legado.setIdUnico(unico.getId());
        legado.setSenha(unico.getSenha());
        if (unico.getCpf() != null) {
            // Without a CPF, the legacy person link is left as it was.
            legado.setPessoa(getReplicatorFacade().getAisePessoaByCPF(unico.getCpf()));
        }
        legado.setUsuarioResponsavel(getReplicatorFacade().getAiseUsuario(unico.getUsuarioResponsavel()));

        // When the facade reports no unified entities, the legacy entity links are left untouched
        // rather than cleared.
        if (getReplicatorFacade().existsUnicoEntidades()) {
            createLegadoEntidades(unico, legado);
        }

        createLegadoModulos(unico, legado);

        return legado;
    }

    private void createLegadoModulos(Usuario unico, AiseUsuario legado) {
        // Clearing first means modules that were removed on the unified side disappear from the
        // legacy side.
        legado.getModulos().clear();

        List<UsuarioModulo> modulos = unico.getModulos();
        for (UsuarioModulo usuarioModulo : modulos) {
            AiseModulo aiseModulo = getReplicatorFacade().getAiseModulo(usuarioModulo.getModulo());
            legado.getModulos().add(AiseUsuarioModulo.of(legado, aiseModulo));
        }
    }

    private void createLegadoEntidades(Usuario unico, AiseUsuario legado) {
        legado.getEntidades().clear();

        List<UsuarioEntidade> entidades = unico.getEntidades();
        for (UsuarioEntidade usuarioEntidade : entidades) {
            AiseEntidade aiseEntidade = getReplicatorFacade().getAiseEntidade(usuarioEntidade.getEntidade());
            // A unified entity that has no legacy counterpart is skipped and only logged at debug
            // level, so the user keeps its other entities.
            if (Objects.nonNull(aiseEntidade)) {
                legado.getEntidades().add(
                        AiseUsuarioEntidade.of(legado, aiseEntidade).withPadrao(usuarioEntidade.getPrincipal()));
            } else {
                getLog().debug("Não foi encontrado entidade do legado para o usuário único {}", unico);
            }

        }
    }

    /**
     * Name, CPF, RG and e-mail come from the linked legacy person; without a person these unified
     * fields keep their current values.
     */
    private void attrAisePessoaValues(Usuario unico, AiseUsuario legado) {
        if (legado.getPessoa() != null) {
            AisePessoa aisePessoa = legado.getPessoa();
            unico.setNome(aisePessoa.getNome());
            unico.setCpf(aisePessoa.getCnpjCpf());
            unico.setRg(new Rg().withNumero(aisePessoa.getRg()).withDataEmissao(aisePessoa.getDataEmissao())
                    .withOrgaoEmissor(aisePessoa.getOrgaoEmissor()));
            // The e-mail is only copied when the person has a main contact.
            if (aisePessoa.getContatoPrincipal() != null) {
                unico.setEmail(aisePessoa.getContatoPrincipal().getEmail());
            }
        }
    }

    @Override
    public Usuario to(AiseUsuario legado, Usuario unico) {

        // Person data is applied before the other fields.
        attrAisePessoaValues(unico, legado);

        unico.setId(legado.getIdUnico());

        // The unified username and original username are written only when the unified object says
        // they need to be set, so an existing username is not overwritten.
        if (unico.hasToSetUsuario()) {
            unico.setUsuario(legado.getId());
            unico.setUsuarioOriginal(legado.getId());
        }

        // Falling back to a new AiseUsuario avoids calling getIdUnico on null when there is no
        // responsible user.
        AiseUsuario usuarioResponsavel = Optional.ofNullable(legado.getUsuarioResponsavel()).orElse(new AiseUsuario());
        unico.setUsuarioResponsavel(getReplicatorFacade().createReAttachEloDomain(Usuario.class,
                usuarioResponsavel.getIdUnico()));
        unico.setSenha(legado.getSenha());
        unico.setAtivo(legado.getAtivo());

        createUnicoEntidades(unico, legado);

        createUnicoModulos(unico, legado);

        return unico;
    }

    private void createUnicoModulos(Usuario unico, AiseUsuario legado) {
        unico.getModulos().clear();
        Set<AiseUsuarioModulo> legadoModulos = legado.getModulos();
        for (AiseUsuarioModulo aiseUsuarioModulo : legadoModulos) {
            Modulo modulo = getReplicatorFacade().createReAttachEloDomain(Modulo.class,
                    aiseUsuarioModulo.getPk().getModulo().getIdUnico());
            // The legacy module link carries no principal flag, so every rebuilt unified module
            // link is marked not principal.
            unico.getModulos().add(UsuarioModulo.of(modulo).withPrincipal(false));
        }
    }

    private void createUnicoEntidades(Usuario unico, AiseUsuario legado) {
        unico.getEntidades().clear();

        Set<AiseUsuarioEntidade> legadoEntidades = legado.getEntidades();
        for (AiseUsuarioEntidade aiseUsuarioEntidade : legadoEntidades) {
            Entidade entidade = getReplicatorFacade().createReAttachEloDomain(Entidade.class,
                    aiseUsuarioEntidade.getPk().getEntidade().getIdUnico());
            // A null re-attached entity is skipped and logged instead of being added as a link.
            if (Objects.nonNull(entidade)) {
                unico.getEntidades().add(UsuarioEntidade.of(entidade).withPrincipal(aiseUsuarioEntidade.getPadrao()));
            } else {
                getLog().debug("Não foi encontrado entidade do único para o usuário legado {}", legado);
            }
        }
    }

}
