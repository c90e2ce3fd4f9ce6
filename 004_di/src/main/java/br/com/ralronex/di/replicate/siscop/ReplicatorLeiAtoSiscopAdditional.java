/*
 * Adds publication data to a LeiAto mapping and is called by ReplicatorLeiAtoSiscop after the main
 * fields are set. from sets the legacy órgão oficial to the vehicle of the principal publication,
 * or of the first publication when there is no principal, or leaves it null. to turns a legacy
 * órgão oficial into a new principal LeiAtoPublicacao appended to the unified publications. The
 * facade is reached through BaseAbstractReplicator.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.LeiAtoPublicacao;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.domain.siscop.SiscopLeisAtos;
import br.com.ralronex.di.domain.siscop.SiscopOrgaoOficial;
import br.com.ralronex.di.replicate.support.BaseAbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorAdditionalInfo;
import br.com.ralronex.di.utils.EloNumberUtils;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorLeiAtoSiscopAdditional extends BaseAbstractReplicator<LeiAto, Long, SiscopLeisAtos> implements ReplicatorAdditionalInfo<LeiAto, Long, SiscopLeisAtos> {

	
	@Override
	public SiscopLeisAtos from(LeiAto unico, SiscopLeisAtos legado) {
		// Cleared first, so a law with no publications ends up with no órgão oficial instead of
		// keeping the earlier value.
		legado.setOrgaoOficial(null);
		
		if (unico.getPublicacaoPrincipal() != null) {
			legado.setOrgaoOficial(getReplicatorFacade().getSiscopVeiculoPublicacao(unico.getPublicacaoPrincipal().getVeiculoPublicacao()));
		} else if(!unico.getPublicacoes().isEmpty()) {
			//Se não existir publicacao principal, setar a primeira.
			legado.setOrgaoOficial(getReplicatorFacade().getSiscopVeiculoPublicacao(unico.getPublicacoes().get(0).getVeiculoPublicacao()));
		}
		
		return legado;
	}

	@Override
	public LeiAto to(SiscopLeisAtos legado, LeiAto unico) {
		SiscopOrgaoOficial orgaoOficial = legado.getOrgaoOficial();
		// Both the órgão oficial and its idUnico are required; otherwise no publication is added.
		if (orgaoOficial != null && orgaoOficial.getIdUnico() != null) { 
			// Each call appends a new publication; the existing list is not searched first.
			LeiAtoPublicacao publicacao = new LeiAtoPublicacao();
			// The edition has its non-digit characters stripped before parsing, as in the main
			// replicator.
			publicacao.setNumeroEdicao(EloNumberUtils.toLong(legado.getNumeroEdicao() == null ? null : legado.getNumeroEdicao().replaceAll("[^0-9]", "")));
			publicacao.setPrincipal(true);
			publicacao.setDataPublicacao(legado.getDataPublicacao());
			// The edition year comes from the legacy anoInicio. Date and page come from the law
			// record itself.
			publicacao.setAnoEdicao(legado.getAnoInicio());
			publicacao.setVeiculoPublicacao(getReplicatorFacade().createReAttachEloDomain(VeiculoPublicacao.class, orgaoOficial.getIdUnico()));
			publicacao.setPagina(legado.getPagina());
			unico.getPublicacoes().add(publicacao);
		}
		return unico;
	}
	
}
