/*
 * Maps neighbourhoods between the unified Bairro entity and the ProtocoloBairro legacy record. The
 * unified inativo flag becomes the inverse of the legacy ativo flag, and the city is linked
 * through the facade in both directions.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.protocolo.ProtocoloBairro;
import br.com.ralronex.di.domain.protocolo.ProtocoloCidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorBairroProtocolo
		extends AbstractReplicator<Bairro, Long, ProtocoloBairro>
		implements ReplicateProtocolo {

	@Override
	public ProtocoloBairro from(Bairro unico, ProtocoloBairro legado) {
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		legado.setAtivo(!unico.getInativo());
		// The legacy city is looked up by the unified city's id, so a Bairro must already have a
		// city here.
		ProtocoloCidade cidade = getReplicatorFacade().getProtocoloCidade(unico.getCidade().getId());
		legado.setCidade(cidade);
		return legado;
	}

	@Override
	public Bairro to(ProtocoloBairro legado, Bairro unico) {
		unico.setId(legado.getIdUnico());
		// A null legacy description is replaced through ReplicatorFacade.defaultString before it
		// reaches the unified side.
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		unico.setInativo(!legado.getAtivo());
		// A legacy bairro with no city is attached to the facade's placeholder invalid city, so
		// the unified Bairro never ends up without one.
		if (legado.getCidade() == null) {
			unico.setCidade(getReplicatorFacade().createOrGetCidadeInvalida());
		} else {
			unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidade().getIdUnico()));
		}
		return unico;
	}

}
