/*
 * Maps a bank between the unified Banco and the legacy SiscopBanco. from copies the code, the
 * description and the unified id, and to copies the code and the description back.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.domain.siscop.SiscopBanco;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorBancoSiscop extends AbstractReplicator<Banco, Long, SiscopBanco> {

	@Override
	public SiscopBanco from(Banco unico, SiscopBanco legado) {
		legado.setCodigo(unico.getCodigo());
		legado.setDescricao(unico.getDescricao());
		// idUnico stores the unified id on the legacy row, which ties the two records together.
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public Banco to(SiscopBanco legado, Banco unico) {
		unico.setCodigo(legado.getCodigo());
		// Only the description goes through ReplicatorFacade.defaultString; the code is copied as
		// it is.
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		return unico;
	}

}
