/*
 * Copies a neighbourhood in both directions between the unified Bairro and the legacy
 * SiscopBairro. from writes the unified fields onto the legacy row and to writes the legacy fields
 * back. The city reference is resolved through the replicator facade in each direction.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.siscop.SiscopBairro;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorBairroSiscop extends AbstractReplicator<Bairro, Long, SiscopBairro> {

	@Override
	public SiscopBairro from(Bairro unico, SiscopBairro legado) {
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		// The legacy side keeps an active flag and the unified side an inactive flag, so the value
		// is negated; for example inativo=false becomes ativo=true.
		legado.setAtivo(!unico.getInativo());
		// The legacy city is looked up by the unified city's id, so the unified Bairro must
		// already have a city.
		legado.setCidade(getReplicatorFacade().getSiscopCidade(unico.getCidade().getId()));
		return legado;
	}

	@Override
	public Bairro to(SiscopBairro legado, Bairro unico) {
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		unico.setInativo(!legado.getAtivo());
		// A legacy row with no city gets the facade's invalid-city placeholder instead of a null
		// city.
		if (legado.getCidade() == null) {
			unico.setCidade(getReplicatorFacade().createOrGetCidadeInvalida());
		} else {
			unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidade().getIdUnico()));
		}
		return unico;
	}

}
