/*
 * Copies a legal act's authorizing-law link and its list of publications between the unified
 * LeiAto and the legacy AiseAto, under the additional-info replicator contract. from writes the
 * legacy side: it resolves the authorizing law through the facade, then rebuilds the legacy
 * publications from the unified ones. to writes the unified side: it re-attaches the authorizing
 * law by the legacy idUnico, then appends publications copied from the legacy record. Both
 * directions resolve related entities only through getReplicatorFacade().
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.LeiAtoPublicacao;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.domain.aise.AiseAto;
import br.com.ralronex.di.domain.aise.AiseAtoPublicacao;
import br.com.ralronex.di.replicate.support.BaseAbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;
import br.com.ralronex.di.replicate.support.ReplicatorAdditionalInfo;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorLeiAtoAiseAdditional extends BaseAbstractReplicator<LeiAto, Long, AiseAto> implements ReplicatorAdditionalInfo<LeiAto, Long, AiseAto>, ReplicateAise {

    /**
     * Appends to the existing unified list without clearing it. An entry is skipped when its
     * vehicle or the vehicle's idUnico is null, so three legacy publications with the second
     * lacking a vehicle yield two new entries.
     */
    private void createUnicoPublicacoes(LeiAto unico, AiseAto legado) {
        for (AiseAtoPublicacao aiseAtoPublicacao: legado.getPublicacoes()) {
            if (aiseAtoPublicacao.getVeiculoPublicacao() != null && aiseAtoPublicacao.getVeiculoPublicacao().getIdUnico() != null) {
                LeiAtoPublicacao publicacao = new LeiAtoPublicacao();
                publicacao.setAnoEdicao(aiseAtoPublicacao.getAnoEdicao());
                publicacao.setDataPublicacao(aiseAtoPublicacao.getDataPublicacao());
                publicacao.setNumeroEdicao(aiseAtoPublicacao.getNumeroEdicao());
                publicacao.setVeiculoPublicacao(getReplicatorFacade().createReAttachEloDomain(VeiculoPublicacao.class, aiseAtoPublicacao.getVeiculoPublicacao().getIdUnico()));
                publicacao.setPagina(aiseAtoPublicacao.getPagina());
                unico.getPublicacoes().add(publicacao);
            }
        }

        // Marks whatever sits at index 0 as principal, which is a pre-existing entry if the list
        // was not empty before the loop. Other entries' flags are left as they were.
        if (!unico.getPublicacoes().isEmpty()) {
            unico.getPublicacoes().get(0).setPrincipal(true);
        }
    }

    private void createLegadoPublicacoes(LeiAto unico, AiseAto legado) {
        try {
            // Clearing first makes the legacy list mirror the unified one, so replicating the same
            // act twice does not duplicate publications.
            legado.getPublicacoes().clear();

            List<LeiAtoPublicacao> unicoPublicacoes = unico.getPublicacoes();
            for (LeiAtoPublicacao leiAtoPublicacao : unicoPublicacoes) {
                AiseAtoPublicacao aiseAtoPublicacao = AiseAtoPublicacao.of(legado);
                aiseAtoPublicacao.setAnoEdicao(leiAtoPublicacao.getAnoEdicao());
                aiseAtoPublicacao.setDataPublicacao(leiAtoPublicacao.getDataPublicacao());
                aiseAtoPublicacao.setNumeroEdicao(leiAtoPublicacao.getNumeroEdicao());
                aiseAtoPublicacao.setVeiculoPublicacao(getReplicatorFacade().getAiseVeiculoPublicacao(leiAtoPublicacao.getVeiculoPublicacao()));
                aiseAtoPublicacao.setPagina(leiAtoPublicacao.getPagina());
                legado.getPublicacoes().add(aiseAtoPublicacao);
            }
        }
        catch(NullPointerException e) {
            //falhas por dados nulos sao ignoradas e a replicacao segue
        }
    }

    @Override
    public AiseAto from(LeiAto unico, AiseAto legado) {
        // A missing unified link clears the legacy one rather than keeping a stale value.
        if(unico.getLeiAut() == null) {
            legado.setLeiAutorizativa(null);
        } else {
            legado.setLeiAutorizativa(getReplicatorFacade().getAiseLeiAto(unico.getLeiAut()));
        }
        createLegadoPublicacoes(unico, legado);
        return legado;
    }

    @Override
    public LeiAto to(AiseAto legado, LeiAto unico) {
        if(legado.getLeiAutorizativa() == null) {
            unico.setLeiAut(null);
        } else {
            // Needs the legacy authorizing law to carry an idUnico, which is re-attached as a
            // LeiAto reference.
            unico.setLeiAut(getReplicatorFacade().createReAttachEloDomain(LeiAto.class, legado.getLeiAutorizativa().getIdUnico()));
        }
        createUnicoPublicacoes(unico, legado);
        return unico;
    }
}
