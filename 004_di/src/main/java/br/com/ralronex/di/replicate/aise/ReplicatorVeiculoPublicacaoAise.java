/*
 * Replicates publication vehicles between the unified VeiculoPublicacao and the legacy record. It
 * adds dates, description, the TCE code, publication type, entity and CNPJ to the mapping done by
 * the parent class. In the other direction it needs a legacy entity, and it marks the result with
 * an invalid operation code.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.TipoVeiculoPublicacao;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.domain.aise.AiseVeiculoPublicacao;
import br.com.ralronex.di.replicate.support.AbstractReplicatorVeiculoPublicacao;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import com.google.common.base.Preconditions;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorVeiculoPublicacaoAise extends
        AbstractReplicatorVeiculoPublicacao<AiseVeiculoPublicacao> implements
        ReplicateAise {

    @Override
    public AiseVeiculoPublicacao from(VeiculoPublicacao unico,
            AiseVeiculoPublicacao legado) {

        // The parent mapping runs first, so any field it sets that is also written below ends with
        // the value set here.
        super.from(unico, legado);

        legado.setCodigoTCE(unico.getCodigoAtosPessoal());
        legado.setDataAlteracao(unico.getDataAlteracao());
        legado.setDataCadastro(unico.getDataCadastro());
        legado.setDescricao(unico.getDescricao());
        legado.setIdUnico(unico.getId());
        // A missing type is replaced by a new TipoVeiculoPublicacao, so the legacy type comes from
        // that empty object instead of failing on null.
        TipoVeiculoPublicacao tipoVeiculo = Optional.ofNullable(
                unico.getTipoVeiculoPublicacao())
                .orElse(new TipoVeiculoPublicacao());
        legado.setTipoVeiculoPublicacao(tipoVeiculo.getAiseTipoPublicacaoAise());

        legado.setEntidade(getReplicatorFacade().getAiseEntidade(
                unico.getEntidade()));

        // The CNPJ is copied only when a person is linked; otherwise the legacy value stays as it
        // was.
        if (unico.getPessoa() != null) {
            legado.setCnpj(unico.getPessoa().getCnpjCpf());
        }

        return legado;
    }

    @Override
    public VeiculoPublicacao to(AiseVeiculoPublicacao legado,
            VeiculoPublicacao unico) {

        // Fails with IllegalStateException before any field is written, because the entity id is
        // read right after this check.
        Preconditions.checkState(
                legado.getEntidade() != null,
                "%s entidade can't be null",
                legado.getClass().getSimpleName()
                );
        unico.setEntidade(getReplicatorFacade()
                .createReAttachEloDomain(Entidade.class,
                        legado.getEntidade().getIdUnico()));

        unico.setCodigoAtosPessoal(legado.getCodigoTCE());
        unico.setDataAlteracao(legado.getDataAlteracao());
        unico.setDataCadastro(legado.getDataCadastro());

        unico.setDescricao(legado.getDescricao());
        unico.setId(legado.getIdUnico());

        // Replication always marks the result with the invalid operation code rather than mapping
        // any code from the legacy record.
        unico.setCodigoOperacao(VeiculoPublicacao.COD_OPERACAO_INVALIDA);

        return unico;
    }
}
