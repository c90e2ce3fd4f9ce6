/*
 * Copies a bank's code and description between the unified Banco and the Apice ApiceBanco; from
 * also records the unified id on the legacy row.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.apice.ApiceBanco;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorBancoApice extends AbstractReplicator<Banco, Long, ApiceBanco> {

	@Override
	public ApiceBanco from(Banco unico, ApiceBanco legado) {
		legado.setCodigo(unico.getCodigo());
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public Banco to(ApiceBanco legado, Banco unico) {
		unico.setCodigo(legado.getCodigo());
		// The description passes through ReplicatorFacade.defaultString on its way to the unified
		// model; the unified id is not set here.
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		return unico;
	}
	
}
