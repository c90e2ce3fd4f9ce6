/*
 * Replicates Cnae codes to the Apice ApiceCnae, limited to entries that admit movement.
 * canReplicateFor filters them, and from rejects any that do not. Reading back always marks the
 * unified Cnae as admitting movement.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.domain.apice.ApiceCnae;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.apache.commons.lang.BooleanUtils;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorCnaeApice extends AbstractReplicator<Cnae, Long, ApiceCnae> {

	@Override
	public ApiceCnae from(Cnae unico, ApiceCnae legado) {
		
		// A Cnae whose flag is false is rejected with IllegalArgumentException, so the legacy
		// table only receives codes that accept movement.
		if (!unico.getAdmiteMovimento()) {
			
			throw new IllegalArgumentException("Não é possível criar um cnae do apice sem admitir movimento.");
		}
		
		legado.setCodigo(unico.getCodigo());
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		
		return legado;
	}

	@Override
	public Cnae to(ApiceCnae legado, Cnae unico) {
		unico.setCodigo(legado.getCodigo());
		unico.setDescricao(legado.getDescricao());
		unico.setId(legado.getIdUnico());

		unico.setAdmiteMovimento(Boolean.TRUE);
		return unico;
	}
	
	@Override
	public boolean canReplicateFor(Cnae unico) {
		// Null and false both yield false through BooleanUtils.isTrue, so only an explicit true
		// lets the entry replicate.
		return BooleanUtils.isTrue(unico.getAdmiteMovimento());
	}

}
