/*
 * A Spring component that maps street types between models. from copies the description and stores
 * the unified id as idUnico; to restores both. Each method fills in and returns the target it
 * receives.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.apice.ApiceTipoLogradouro;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorTipoLogradouroApice extends AbstractReplicator<TipoLogradouro, Long, ApiceTipoLogradouro> {

	@Override
	public ApiceTipoLogradouro from(TipoLogradouro unico, ApiceTipoLogradouro legado) {
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public TipoLogradouro to(ApiceTipoLogradouro legado, TipoLogradouro unico) {
		// The unified id comes from idUnico, so a round trip through both methods keeps the same
		// id.
		unico.setId(legado.getIdUnico());
		unico.setDescricao(legado.getDescricao());
		return unico;
	}
}
