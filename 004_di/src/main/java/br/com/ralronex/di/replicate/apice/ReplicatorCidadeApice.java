/*
 * Maps a city between the unified Cidade and the Apice ApiceCidade, turning the numeric IBGE and
 * application codes into legacy strings and back through EloNumberUtils. The UF is resolved as a
 * legacy record on the way out and re-attached by its unified id on the way in. Merging two
 * unified cities is handed to the injected CidadeMerger.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.apice.ApiceCidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.CidadeMerger;
import br.com.ralronex.di.utils.EloNumberUtils;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorCidadeApice extends AbstractReplicator<Cidade, Long, ApiceCidade> {

	private final CidadeMerger merger;
	
	@Autowired
	public ReplicatorCidadeApice(CidadeMerger merger) {
		this.merger = merger;
	}

	@Override
	public ApiceCidade from(Cidade unico, ApiceCidade legado) {
		legado.setIbge(EloNumberUtils.toString(unico.getCodigoIbge()));
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		legado.setUf(getReplicatorFacade().getApiceUF(unico.getUf().getId()));
		legado.setCodAplic(EloNumberUtils.toString(unico.getCodigoAplic()));
		legado.setAtivo(!unico.getInativo());

		return legado;
	}

	@Override
	public Cidade to(ApiceCidade legado, Cidade unico) {
		
		// A null, empty or whitespace-only legacy description becomes the fixed text "CONVERSAO",
		// so the unified city never gets a blank description.
		if (StringUtils.isBlank(legado.getDescricao())) {
			unico.setDescricao("CONVERSAO");
		} else {
			unico.setDescricao(legado.getDescricao());
		}

		unico.setId(legado.getIdUnico());
		// Active and inactive flags are inverted between the two models.
		unico.setInativo(!legado.getAtivo());
		unico.setCodigoIbge(EloNumberUtils.toLong(legado.getIbge()));
		unico.setCodigoAplic(EloNumberUtils.toLong(legado.getCodAplic()));
		// The legacy UF is read without a null check, so legado must have one set.
		unico.setUf(getReplicatorFacade().createReAttachEloDomain(UF.class, legado.getUf().getIdUnico()));

		return unico;
	}

	/**
	 * Overrides the base merge so two Cidade instances are combined by CidadeMerger.
	 */
	@Override
	public Cidade merge(Cidade original, Cidade other) {
		return merger.merge(original, other);
	}
}
