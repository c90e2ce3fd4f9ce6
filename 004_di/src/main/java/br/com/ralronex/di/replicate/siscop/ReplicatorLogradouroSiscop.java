/*
 * Maps a street between Logradouro and SiscopLogradouro, switching between the unified inactive
 * flag and the legacy active flag. City and street type are resolved through the replicator
 * facade. Coming back, a missing legacy city becomes the facade's placeholder city, and a missing
 * street type leaves the unified type unchanged.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.siscop.SiscopLogradouro;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorLogradouroSiscop extends AbstractReplicator<Logradouro, Long, SiscopLogradouro> {

	@Override
	public SiscopLogradouro from(Logradouro unico, SiscopLogradouro legado) {
		legado.setIdUnico(unico.getId());
		legado.setAtivo(!unico.getInativo());
		legado.setDescricao(unico.getDescricao());
		// The street type is optional; when it is absent, the legacy record keeps whatever type it
		// already had.
		if(unico.getTipoLogradouro() != null) {
			legado.setTipoLogradouro(getReplicatorFacade().getSiscopTipoLogradouro(unico.getTipoLogradouro().getId()));
		}
		// The unified city is required here and is looked up by its id.
		legado.setCidade(getReplicatorFacade().getSiscopCidade(unico.getCidade().getId()));
		return legado;
	}

	@Override
	public Logradouro to(SiscopLogradouro legado, Logradouro unico) {
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		// The unified id is taken from the legacy idUnico.
		unico.setId(legado.getIdUnico());
		unico.setInativo(!legado.getAtivo());
		// A legacy street with no city gets the facade's invalid-city placeholder.
		if (legado.getCidade() == null) {
			unico.setCidade(getReplicatorFacade().createOrGetCidadeInvalida());
		} else {
			unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidade().getIdUnico()));
		}
		if(legado.getTipoLogradouro() != null) {
			unico.setTipoLogradouro(getReplicatorFacade().createReAttachEloDomain(TipoLogradouro.class, legado.getTipoLogradouro().getIdUnico()));
		}
		return unico;
	}

}
