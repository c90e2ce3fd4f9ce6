/*
 * Copies a Bairro between the unified model and its Apice legacy form: from fills the legacy row
 * and to fills the unified one. The legacy primary key is built from the city. A neighbourhood
 * gets its key on first replication and cannot move to another city afterwards.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.apice.ApiceBairro;
import br.com.ralronex.di.domain.apice.ApiceBairroPK;
import br.com.ralronex.di.domain.apice.ApiceCidade;
import br.com.ralronex.di.exception.UnableToChangePKException;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorBairroApice extends AbstractReplicator<Bairro, Long, ApiceBairro> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ApiceBairro from(Bairro unico, ApiceBairro legado) {
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		// Legacy stores an active flag while the unified model stores inactive, so the boolean is
		// inverted in each direction.
		legado.setAtivo(!unico.getInativo());

		// The city is resolved before the key check because a new key is created from it.
		ApiceCidade cidade = getReplicatorFacade().getApiceCidade(unico.getCidade().getId());

		// A new legacy row gets a key from the resolved city. An existing key whose city differs,
		// e.g. stored city 10 against incoming 12, raises UnableToChangePKException instead of
		// rewriting the key.
		if (legado.getPk() == null) {
			legado.setPk(ApiceBairroPK.create(cidade));
		} else if (legado.getPk().getCidade() != null
				&& !unico.getCidade().getId().equals(legado.getPk().getCidade().getIdUnico())) {

			throw new UnableToChangePKException(legado.getClass(), unico.getId());
		}

		return legado;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bairro to(ApiceBairro legado, Bairro unico) {
		unico.setId(legado.getIdUnico());
		unico.setInativo(!legado.getAtivo());

		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		// The city is read back from the legacy key, so legado must already carry a key with a
		// city.
		unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getPk().getCidade().getIdUnico()));

		return unico;
	}

}
