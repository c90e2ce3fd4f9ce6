/*
 * Maps a street between the unified Logradouro and the Apice ApiceLogradouro. The legacy key
 * embeds the city: from creates the key on first replication and refuses a later city change, and
 * to reads the city back from that key. The street type is optional and is resolved or re-attached
 * only when present.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.apice.ApiceCidade;
import br.com.ralronex.di.domain.apice.ApiceLogradouro;
import br.com.ralronex.di.domain.apice.ApiceLogradouroPK;
import br.com.ralronex.di.exception.UnableToChangePKException;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorLogradouroApice extends AbstractReplicator<Logradouro, Long, ApiceLogradouro> {

	@Override
	public ApiceLogradouro from(Logradouro unico, ApiceLogradouro legado) {
		legado.setIdUnico(unico.getId());
		legado.setDescricao(unico.getDescricao());
		// Legacy ativo is the inverse of the unified inativo.
		legado.setAtivo(!unico.getInativo());

		// Without a street type, the legacy tipoLogradouro is left as it was.
		if (unico.getTipoLogradouro() != null) {
			legado.setTipoLogradouro(getReplicatorFacade().getApiceTipoLogradouro(unico.getTipoLogradouro().getId()));
		}

		// The city is resolved before the key check because creating a key needs it.
		ApiceCidade cidade = getReplicatorFacade().getApiceCidade(unico.getCidade().getId());

		// An existing key holding city 5 with an incoming city 7 throws UnableToChangePKException.
		// An existing key with no city is accepted unchanged.
		if (legado.getPk() == null) {
			legado.setPk(ApiceLogradouroPK.create(cidade));
		} else if (legado.getPk().getCidade() != null
				&& !unico.getCidade().getId().equals(legado.getPk().getCidade().getIdUnico())) {
			throw new UnableToChangePKException(legado.getClass(), unico.getId());
		}

		return legado;
	}

	@Override
	public Logradouro to(ApiceLogradouro legado, Logradouro unico) {
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		unico.setId(legado.getIdUnico());
		unico.setInativo(!legado.getAtivo());
		// The city comes from the legacy key, so legado must already carry a key with a city.
		unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getPk().getCidade().getIdUnico()));

		if (legado.getTipoLogradouro() != null) {
			unico.setTipoLogradouro(getReplicatorFacade().createReAttachEloDomain(TipoLogradouro.class,
					legado.getTipoLogradouro().getIdUnico()));
		}

		return unico;
	}

}
