/*
 * A Spring component that maps activity branches between models. from writes the description and
 * unified id into the legacy entity; to reads them back. Both methods fill in and return the
 * target they are passed.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.RamoAtividade;
import br.com.ralronex.di.domain.apice.ApiceRamoAtividade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorRamoAtividadeApice extends AbstractReplicator<RamoAtividade, Long, ApiceRamoAtividade> {

	@Override
	public ApiceRamoAtividade from(RamoAtividade unico, ApiceRamoAtividade legado) {
		legado.setDescricao(unico.getDescricao());
		// idUnico is the link createRamosUnico reads to find the unified branch again.
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public RamoAtividade to(ApiceRamoAtividade legado, RamoAtividade unico) {
		unico.setDescricao(legado.getDescricao());
		unico.setId(legado.getIdUnico());
		return unico;
	}
}
