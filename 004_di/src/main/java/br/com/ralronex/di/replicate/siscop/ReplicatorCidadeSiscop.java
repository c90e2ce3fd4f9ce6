/*
 * Maps a city between Cidade and SiscopCidade, converting the IBGE code between number and string
 * with EloNumberUtils. The state is resolved through the replicator facade: as a Siscop UF going
 * out, and as a reattached UF coming back. When two unified cities have to be combined, merge
 * hands the work to the injected CidadeMerger instead of the inherited merge.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.siscop.SiscopCidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.CidadeMerger;
import br.com.ralronex.di.utils.EloNumberUtils;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorCidadeSiscop extends AbstractReplicator<Cidade, Long, SiscopCidade> {
	
	/**
	 * Set through the constructor and used only by merge.
	 */
	private final CidadeMerger merger;
	
	@Autowired
	public ReplicatorCidadeSiscop(CidadeMerger merger) {
		this.merger = merger;
	}

	@Override
	public SiscopCidade from(Cidade unico, SiscopCidade legado) {
		legado.setCodigoIbge(EloNumberUtils.toString(unico.getCodigoIbge()));
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		legado.setUnidadeFederacao(getReplicatorFacade().getSiscopUF(unico.getUf().getId()));
		legado.setCodigoAplic(unico.getCodigoAplic());
		legado.setAtivo(!unico.getInativo());
		return legado;
	}

	@Override
	public Cidade to(SiscopCidade legado, Cidade unico) {
		// A blank legacy description, meaning null, empty or whitespace per StringUtils.isBlank,
		// is replaced by the fixed text "CONVERSAO".
		if(StringUtils.isBlank(legado.getDescricao())) {
			unico.setDescricao("CONVERSAO");			
		} else {
			unico.setDescricao(legado.getDescricao());
		}
		// On this side the unified id is taken from the legacy row's idUnico.
		unico.setId(legado.getIdUnico());
		unico.setInativo(!legado.getAtivo());
		unico.setCodigoIbge(EloNumberUtils.toLong(legado.getCodigoIbge()));
		unico.setCodigoAplic(legado.getCodigoAplic());
		// The legacy state must be present, because its idUnico picks the UF that is attached.
		unico.setUf(getReplicatorFacade().createReAttachEloDomain(UF.class, legado.getUnidadeFederacao().getIdUnico()));
		return unico;
	}

	@Override
	public Cidade merge(Cidade original, Cidade other) {
		return merger.merge(original, other);
	}

}
