/*
 * Maps street types between TipoLogradouro and SiscopTipoLogradouro, copying only the description
 * and carrying the unified id in the legacy idUnico field; to writes that idUnico back as the
 * unified id, so a round trip keeps the same id.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.siscop.SiscopTipoLogradouro;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorTipoLogradouroSiscop extends AbstractReplicator<TipoLogradouro, Long, SiscopTipoLogradouro> {
	
	@Override
	public SiscopTipoLogradouro from(TipoLogradouro unico, SiscopTipoLogradouro legado) {
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public TipoLogradouro to(SiscopTipoLogradouro legado, TipoLogradouro unico) {
		unico.setId(legado.getIdUnico());
		unico.setDescricao(legado.getDescricao());
		return unico;
	}

}
