/*
 * Copies the sigla, descricao and id link between the unified UF entity and the
 * ApiceUnidadeFederacao legacy record, in both directions.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.apice.ApiceUnidadeFederacao;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorUnidadeFederacaoApice
		extends AbstractReplicator<UF, Long, ApiceUnidadeFederacao> {

	@Override
	public ApiceUnidadeFederacao from(UF unico, ApiceUnidadeFederacao legado) {
		legado.setSigla(unico.getSigla());
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public UF to(ApiceUnidadeFederacao legado, UF unico) {
		unico.setId(legado.getIdUnico());
		unico.setSigla(legado.getSigla());
		unico.setDescricao(legado.getDescricao());
		// No country is read from the legacy record, so every UF built here is assigned the
		// facade's default Pais.
		unico.setPais(getReplicatorFacade().getPaisDefault());
		return unico;
	}

}
