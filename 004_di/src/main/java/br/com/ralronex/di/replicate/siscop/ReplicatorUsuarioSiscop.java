/*
 * Copies a user between the unique Usuario model and the legacy SiscopUsuario record, in both
 * directions. from overwrites the legacy scalar fields and rebuilds the module links. It rebuilds
 * the entity links only when the facade reports unique entities, then flags the record as root for
 * either administrator group. to does the reverse and resolves links by idUnico. Every lookup goes
 * through the inherited ReplicatorFacade, which must be set before either method runs. Both
 * methods change and return the object passed in.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.core.utils.Cipher;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Grupo;
import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioEntidade;
import br.com.ralronex.di.domain.UsuarioModulo;
import br.com.ralronex.di.domain.siscop.SiscopEntidade;
import br.com.ralronex.di.domain.siscop.SiscopModulo;
import br.com.ralronex.di.domain.siscop.SiscopUsuario;
import br.com.ralronex.di.domain.siscop.SiscopUsuarioEntidade;
import br.com.ralronex.di.domain.siscop.SiscopUsuarioModulo;
import br.com.ralronex.di.replicate.support.AbstractReplicatorUsuario;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorUsuarioSiscop extends AbstractReplicatorUsuario<Usuario, Long, SiscopUsuario> {

  /**
   * Key handed to Cipher.encrypt when a legacy password is carried over into the unique user.
   */
  private final static String KEY = StringUtils.EMPTY;

  private final PasswordEncoder passwordEncoder;

  @Autowired
  public ReplicatorUsuarioSiscop(PasswordEncoder passwordEncoder) {
    this.passwordEncoder = passwordEncoder;
  }

  @Override
  public SiscopUsuario from(Usuario unico, SiscopUsuario legado) {
    legado.setAtivo(unico.getAtivo());
    // An existing legacy id is kept. The unique username is used only when the legacy id is blank,
    // so a later login rename does not change the legacy key.
    legado.setId(StringUtils.defaultIfBlank(legado.getId(), unico.getUsuario()));
    legado.setIdUnico(unico.getId());
    // Legacy passwords hold at most TAMANHO_SENHA_LEGADO characters. StringUtils.substring drops
    // the rest and leaves a null password null.
    legado.setSenha(StringUtils.substring(unico.getSenha(), 0, Usuario.TAMANHO_SENHA_LEGADO));
    legado.setCpf(unico.getCpf());
    legado.setDescricaoCargo(unico.getCargo());
    legado.setMatricula(unico.getMatricula());
    legado.setNome(unico.getNome());
    legado.setEmail(unico.getEmail());

    // With no Rg, the legacy issuer and number keep their previous values rather than being
    // cleared.
    if (unico.getRg() != null) {
      legado.setOrgaoEmissor(unico.getRg().getOrgaoEmissor());
      legado.setRg(unico.getRg().getNumero());
    }

    // When the facade reports no unique entities, the legacy entity links are left untouched.
    if (getReplicatorFacade().existsUnicoEntidades()) {
      createLegadoEntidades(unico, legado);
    }

    createLegadoModulos(unico, legado);

    // Either administrator group marks the legacy user as root. The reverse path in
    // createUnicoGrupos restores only GRUPO_ADMINISTRADORES.
    if (unico.getGrupos().contains(Grupo.GRUPO_ADMINISTRADORES)
        || unico.getGrupos().contains(Grupo.GRUPO_ADMINISTRADORES_CONTABIL)) {
      legado.maskAsRoot();
    }

    return legado;
  }

  private void createLegadoModulos(Usuario unico, SiscopUsuario legado) {
    // Clearing first makes the legacy module set an exact copy of the unique one, so modules
    // removed on the unique side are removed here too.
    legado.getModulos().clear();

    List<UsuarioModulo> modulos = unico.getModulos();
    for (final UsuarioModulo usuarioModulo : modulos) {

      SiscopModulo siscopModulo = getReplicatorFacade().getSiscopModulo(usuarioModulo.getModulo());

      legado.getModulos().add(SiscopUsuarioModulo.of(legado, siscopModulo)
          .withPrioritario(usuarioModulo.getPrincipal()));
    }
  }

  private void createLegadoEntidades(Usuario unico, SiscopUsuario legado) {
    legado.getEntidades().clear();

    List<UsuarioEntidade> entidades = unico.getEntidades();
    for (final UsuarioEntidade usuarioEntidade : entidades) {

      SiscopEntidade siscopEntidade =
          getReplicatorFacade().getSiscopEntidade(usuarioEntidade.getEntidade());
      // A unique entity with no legacy counterpart is skipped and only logged at debug level. The
      // user keeps the links that could be resolved.
      if (Objects.nonNull(siscopEntidade)) {

        legado.getEntidades()
            .add(SiscopUsuarioEntidade.of(legado, siscopEntidade)
                .withPadrao(usuarioEntidade.getPrincipal()));
      } else {
        getLog().debug("Não foi encontrado entidade do legado para o usuário único {}", unico);
      }
    }
  }

  @Override
  public Usuario to(SiscopUsuario legado, Usuario unico) {
    unico.setId(legado.getIdUnico());
    unico.setNome(legado.getNome());
    unico.setCpf(legado.getCpf());
    unico.setMatricula(legado.getMatricula());
    unico.setCargo(legado.getDescricaoCargo());
    unico.setRg(new Rg().withNumero(legado.getRg()).withOrgaoEmissor(legado.getOrgaoEmissor()));
    unico.setEmail(legado.getEmail());

    // hasToSetUsuario decides whether the login comes from the legacy id. When it does, the
    // current login and the original login get the same value.
    if (unico.hasToSetUsuario()) {
      unico.setUsuario(legado.getId());
      unico.setUsuarioOriginal(legado.getId());
    }

    unico.setAtivo(legado.getAtivo());

    createUnicoEntidades(unico, legado);
    createUnicoModulos(unico, legado);
    createUnicoGrupos(unico, legado);

    // An existing unique password is never overwritten. Only when it is blank and the legacy one
    // is not is the trimmed legacy value passed through Cipher.encrypt with KEY and then the
    // PasswordEncoder before being stored.
    if (StringUtils.isBlank(unico.getSenha()) && StringUtils.isNotBlank(legado.getSenha())) {
      String decodedPwd = Cipher.encrypt(legado.getSenha().trim(), KEY);
      unico.setSenha(passwordEncoder.encode(decodedPwd));
    }

    return unico;
  }

  private void createUnicoModulos(Usuario unico, SiscopUsuario legado) {
    unico.getModulos().clear();

    final Set<SiscopUsuarioModulo> legadoModulos = legado.getModulos();
    for (final SiscopUsuarioModulo siscopUsuarioModulo : legadoModulos) {
      // Each legacy module is mapped back through createReAttachEloDomain, using the idUnico of
      // the SiscopModulo held in its composite key.
      Modulo modulo = getReplicatorFacade().createReAttachEloDomain(Modulo.class,
          siscopUsuarioModulo.getPk().getModulo().getIdUnico());

      unico.getModulos().add(UsuarioModulo.of(modulo).withPrincipal(siscopUsuarioModulo.getPrioritario()));
    }
  }

  private void createUnicoEntidades(Usuario unico, SiscopUsuario legado) {
    unico.getEntidades().clear();

    final Set<SiscopUsuarioEntidade> legadoEntidades = legado.getEntidades();
    for (final SiscopUsuarioEntidade siscopUsuarioEntidade : legadoEntidades) {

      Entidade entidade = getReplicatorFacade().createReAttachEloDomain(Entidade.class,
          siscopUsuarioEntidade.getPk().getEntidade().getIdUnico());
      if (Objects.nonNull(entidade)) {

        unico.getEntidades()
            .add(UsuarioEntidade.of(entidade).withPrincipal(siscopUsuarioEntidade.getPadrao()));
      } else {
        getLog().debug("Não foi encontrado entidade do único para o usuário legado {}", legado);
      }
    }
  }

  private void createUnicoGrupos(Usuario unico, SiscopUsuario legado) {
    // This only adds the group. A user who already has GRUPO_ADMINISTRADORES but is no longer root
    // keeps it.
    if (legado.isRoot()) {
      unico.getGrupos().add(Grupo.GRUPO_ADMINISTRADORES);
    }
  }

}
