/*
 * Maps federation units between UF and SiscopUnidadeFederacao, copying sigla and description and
 * carrying the unified id through idUnico. The legacy side holds no country, so to always assigns
 * the facade's default country to the unified UF.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.siscop.SiscopUnidadeFederacao;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorUnidadeFederacaoSiscop extends AbstractReplicator<UF, Long, SiscopUnidadeFederacao> {

	@Override
	public SiscopUnidadeFederacao from(UF unico, SiscopUnidadeFederacao legado) {
		legado.setSigla(unico.getSigla());
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		return legado;
	}

	@Override
	public UF to(SiscopUnidadeFederacao legado, UF unico) {
		unico.setSigla(legado.getSigla());
		unico.setDescricao(legado.getDescricao());
		unico.setPais(getReplicatorFacade().getPaisDefault());
		unico.setId(legado.getIdUnico());
		return unico;
	}

}
