/*
 * Copies code, description and unified id between the unified Banco and the AISE legacy AiseBanco.
 * No related objects or keys are involved. The legacy description is passed through
 * ReplicatorFacade.defaultString on the way back.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.aise.AiseBanco;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorBancoAise extends AbstractReplicator<Banco, Long, AiseBanco> implements ReplicateAise {

	@Override
	public AiseBanco from(Banco unico, AiseBanco legado) {
		legado.setCodigo(unico.getCodigo());
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public Banco to(AiseBanco legado, Banco unico) {
		unico.setCodigo(legado.getCodigo());
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		unico.setId(legado.getIdUnico());
		return unico;
	}
}
