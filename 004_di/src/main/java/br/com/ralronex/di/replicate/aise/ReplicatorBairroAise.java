/*
 * Copies neighbourhood data in both directions between the unified Bairro and the AISE legacy
 * AiseBairro. The owning city is resolved through the replicator facade and used as the legacy
 * key. Once that key is set, the neighbourhood cannot move to another city.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.aise.AiseBairro;
import br.com.ralronex.di.domain.aise.AiseBairroPK;
import br.com.ralronex.di.domain.aise.AiseCidade;
import br.com.ralronex.di.exception.UnableToChangePKException;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorBairroAise extends AbstractReplicator<Bairro, Long, AiseBairro>
		implements ReplicateAise {

	@Override
	public AiseBairro from(Bairro unico, AiseBairro legado) {

		legado.setIdUnico(unico.getId());
		legado.setDescricao(unico.getDescricao());
		legado.setInativo(unico.getInativo());
		// The city is required: a Bairro without a city cannot be copied.
		AiseCidade cidade = getReplicatorFacade().getAiseCidade(unico.getCidade().getId());

		// A new legacy key is created from the city alone. An existing key is left in place, and a
		// different unified city id throws UnableToChangePKException instead of moving the row.
		if (legado.getPk() == null) {
			legado.setPk(AiseBairroPK.create(cidade));
		} else if (legado.getPk().getCidade() != null && !unico.getCidade().getId().equals(legado.getPk().getCidade().getIdUnico())){
			throw new UnableToChangePKException(legado.getClass(), unico.getId());
		}

		return legado;
	}

	@Override
	public Bairro to(AiseBairro legado, Bairro unico) {
		// Unlike the other direction, this one also copies the id. A description passed through
		// ReplicatorFacade.defaultString, and the city comes from the legacy key, which must
		// therefore hold a city.
		unico.setId(legado.getIdUnico());
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		unico.setInativo(legado.getInativo());
		unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getPk().getCidade().getIdUnico()));

		return unico;
	}
}
