/*
 * Maps a VeiculoPublicacao to and from the legacy SiscopOrgaoOficial record. from first lets the
 * parent mark the linked Pessoa as a supplier and flush it. It then copies dates and licitation
 * data and resolves each reference (entities, supplier, licitation type, vehicle type, law or act)
 * through the ReplicatorFacade. to copies the same fields back and re-attaches the referenced
 * unique domains by the idUnico kept on each legacy reference.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.domain.siscop.SiscopEntidade;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.domain.siscop.SiscopLeisAtos;
import br.com.ralronex.di.domain.siscop.SiscopOrgaoOficial;
import br.com.ralronex.di.replicate.support.AbstractReplicatorVeiculoPublicacao;
import br.com.ralronex.di.utils.EloNumberUtils;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorVeiculoPublicacaoSiscop
    extends AbstractReplicatorVeiculoPublicacao<SiscopOrgaoOficial> {

  @Override
  public SiscopOrgaoOficial from(VeiculoPublicacao unico, SiscopOrgaoOficial legado) {
    // Must stay first: the parent replicates and flushes the Pessoa as a supplier before
    // getSiscopPessoa looks up its legacy counterpart below.
    super.from(unico, legado);

    legado.setNumeroOperacao(unico.getCodigoOperacao());
    legado.setDataEnvio(unico.getDataEnvio());
    legado.setMotivoBaixa(unico.getMotivoBaixa());
    legado.setObservacao(unico.getObservacao());
    legado.setDataBaixa(unico.getDataBaixa());
    legado.setDataInicio(unico.getDataCadastro());

    legado.setEntidadeLicitacao(
        getReplicatorFacade().getSiscopEntidade(unico.getEntidadeLicitacao()));

    legado.setFornecedor(getReplicatorFacade().getSiscopPessoa(unico.getPessoa()));

    // The owning entity is part of the legacy composite id, so it is set through getId() rather
    // than a plain setter.
    legado.getId().setEntidade(getReplicatorFacade().getSiscopEntidade(unico.getEntidade()));

    legado.setTipoLicitacao(
        getReplicatorFacade().getSiscopTipoLicitacao(unico.getTipoLicitacao()));

    legado.setTipoOrgaoOficial(
        getReplicatorFacade().getSiscopTipoVeiculoPublicacao(unico.getTipoVeiculoPublicacao()));
    legado.setLeiato(getReplicatorFacade().getSiscopLeiAto(unico.getLeiAto()));
    legado.setAnoLicitacao(unico.getAnoLicitacao());
    legado.setNumeroLicitacao(unico.getNumeroLicitacao());
    legado.setPossuiLicitacao(unico.getPossuiLicitacao());
    legado.setIdUnico(unico.getId());
    return legado;
  }

  @Override
  public VeiculoPublicacao to(SiscopOrgaoOficial legado, VeiculoPublicacao unico) {
    unico.setAnoLicitacao(legado.getAnoLicitacao());
    // The same numeroOperacao feeds two fields: as text through EloNumberUtils.toString here, and
    // unchanged in codigoOperacao on the next line.
    unico.setCodigoAtosPessoal(EloNumberUtils.toString(legado.getNumeroOperacao()));
    unico.setCodigoOperacao(legado.getNumeroOperacao());
    unico.setDataBaixa(legado.getDataBaixa());
    unico.setDataCadastro(legado.getDataInicio());
    unico.setDataEnvio(legado.getDataEnvio());
    unico.setEntidade(getReplicatorFacade().createReAttachEloDomain(Entidade.class,
        legado.getId().getEntidade().getIdUnico()));
    // The legacy idUnico carries the unique id written by from, which closes the round trip.
    unico.setId(legado.getIdUnico());
    unico.setMotivoBaixa(legado.getMotivoBaixa());
    unico.setNumeroLicitacao(legado.getNumeroLicitacao());
    unico.setObservacao(legado.getObservacao());
    unico.setPossuiLicitacao(legado.getPossuiLicitacao());
    unico.setTipoLicitacao(
        getReplicatorFacade().getTipoLicitacaoBySiscop(legado.getTipoLicitacao()));
    unico.setTipoVeiculoPublicacao(getReplicatorFacade()
        .getTipoVeiculoPublicacaoBySiscop(legado.getTipoOrgaoOficial()));

    // Null references are swapped for fresh empty legacy objects, so getIdUnico can be called
    // without a null check. The id passed on is then whatever an empty instance holds.
    final SiscopLeisAtos leiAtoSiscop =
        Optional.ofNullable(legado.getLeiato()).orElse(new SiscopLeisAtos());
    final SiscopEntidade entidadeSiscop =
        Optional.ofNullable(legado.getEntidadeLicitacao()).orElse(new SiscopEntidade());
    final SiscopFornecedor fornecedorSiscop =
        Optional.ofNullable(legado.getFornecedor()).orElse(new SiscopFornecedor());
    unico.setLeiAto(
        getReplicatorFacade().createReAttachEloDomain(LeiAto.class, leiAtoSiscop.getIdUnico()));
    unico.setEntidadeLicitacao(getReplicatorFacade()
        .createReAttachEloDomain(Entidade.class, entidadeSiscop.getIdUnico()));
    unico.setPessoa(getReplicatorFacade().createReAttachEloDomain(Pessoa.class,
        fornecedorSiscop.getIdUnico()));
    return unico;
  }

}
