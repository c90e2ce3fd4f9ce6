/*
 * Maps publication vehicles between the unified VeiculoPublicacao entity and the
 * ApiceOrgaoPublicacao legacy record. to() copies the licitacao, date, description and observation
 * fields. It also reattaches the Pessoa by its unified id and forces the operation code and the
 * owning entity. from() writes back the same fields plus the person's CNPJ and the law act data,
 * then sets the legacy flags and tipo to fixed values.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.domain.apice.ApiceOrgaoPublicacao;
import br.com.ralronex.di.domain.apice.ApiceTipoOrgaoOficial;
import br.com.ralronex.di.replicate.support.AbstractReplicatorVeiculoPublicacao;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorVeiculoPublicacaoApice
extends AbstractReplicatorVeiculoPublicacao<ApiceOrgaoPublicacao> {

    @Override
    public VeiculoPublicacao to(ApiceOrgaoPublicacao legado, VeiculoPublicacao unico) {
        super.from(unico, legado);
        unico.setAnoLicitacao(legado.getAnoLicitacao());
        unico.setDataBaixa(legado.getDataBaixa());
        unico.setDataCadastro(legado.getDataCadastro());
        unico.setDescricao(legado.getDescricao());
        unico.setId(legado.getIdUnico());
        unico.setNumeroLicitacao(legado.getNumeroLicitacao());
        unico.setObservacao(legado.getObservacao());
        // Every vehicle read from the legacy side gets COD_OPERACAO_INVALIDA, whatever code it
        // held before.
        unico.setCodigoOperacao(VeiculoPublicacao.COD_OPERACAO_INVALIDA);
        // A legacy record without a person clears the unified person instead of leaving a stale
        // link.
        if (Objects.isNull(legado.getPessoa())) {
            unico.setPessoa(null);
        } else {
            unico.setPessoa(getReplicatorFacade().createReAttachEloDomain(Pessoa.class,
                    legado.getPessoa().getIdUnico()));
        }
        unico.setPossuiLicitacao(legado.getPossuiLicitacao());
        unico.setTipoLicitacao(legado.getTipoLicitacao());
        // The owning entity is not read from the legacy record; it is always the facade's
        // principal entity.
        unico.setEntidade(getReplicatorFacade().getEntidadePrincipal());
        return unico;
    }

    @Override
    public ApiceOrgaoPublicacao from(VeiculoPublicacao unico, ApiceOrgaoPublicacao legado) {
        legado.setAnoLicitacao(unico.getAnoLicitacao());
        // A missing person clears both the legacy person and the CNPJ. Otherwise the CNPJ is taken
        // from the person's cnpjCpf and the legacy person is looked up by the unified person id.
        if (Objects.isNull(unico.getPessoa())) {
            legado.setPessoa(null);
            legado.setCnpj(null);
        } else {
            legado.setCnpj(unico.getPessoa().getCnpjCpf());
            legado.setPessoa(getReplicatorFacade().getApicePessoa(unico.getPessoa().getId()));
        }
        legado.setDataBaixa(unico.getDataBaixa());
        legado.setDataCadastro(unico.getDataCadastro());
        // Without a LeiAto, the law date, the publication date and the law number are all cleared.
        if (Objects.isNull(unico.getLeiAto())) {
            legado.setDataLei(null);
            legado.setDatapublicacaolei(null);
            legado.setNumeroLei(null);
        } else {
            legado.setDataLei(unico.getLeiAto().getDataAto());
            legado.setDatapublicacaolei(unico.getLeiAto().getDataPublicacao());
            legado.setNumeroLei(unico.getLeiAto().getNumero().toString());
        }
        legado.setDescricao(unico.getDescricao());
        legado.setIdUnico(unico.getId());
        legado.setTipoLicitacao(unico.getTipoLicitacao());
        legado.setNumeroLicitacao(unico.getNumeroLicitacao());
        legado.setObservacao(unico.getObservacao());
        legado.setPossuiLicitacao(unico.getPossuiLicitacao());
        // These three flags and the OFICIAL_PROPRIO type are fixed values, so nothing on the
        // unified side can change them.
        legado.setInexistencia(false);
        legado.setMural(false);
        legado.setOficial(false);
        legado.setTipoOrgao(ApiceTipoOrgaoOficial.OFICIAL_PROPRIO);
        return legado;
    }

}
