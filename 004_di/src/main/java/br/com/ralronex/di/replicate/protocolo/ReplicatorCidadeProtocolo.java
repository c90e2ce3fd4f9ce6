/*
 * Maps cities between the unified Cidade entity and the ProtocoloCidade legacy record, linking
 * each side's UF by id through the facade. It also hands merge() over to the injected
 * CidadeMerger.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.protocolo.ProtocoloCidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.CidadeMerger;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorCidadeProtocolo
		extends AbstractReplicator<Cidade, Long, ProtocoloCidade>
		implements ReplicateProtocolo {

	/**
	 * Collaborator that decides how two Cidade instances are combined when merge() is called.
	 */
	private final CidadeMerger merger;

	@Autowired
	public ReplicatorCidadeProtocolo(CidadeMerger merger) {
		this.merger = merger;
	}

	@Override
	public ProtocoloCidade from(Cidade unico, ProtocoloCidade legado) {
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		legado.setUf(getReplicatorFacade().getProtocoloUF(unico.getUf().getId()));
		legado.setAtivo(!unico.getInativo());
		return legado;
	}

	@Override
	public Cidade to(ProtocoloCidade legado, Cidade unico) {
		// A blank legacy description, whether null, empty or only whitespace, becomes the fixed
		// text "CONVERSAO", so the unified city always has a non-blank description.
		if (StringUtils.isBlank(legado.getDescricao())) {
			unico.setDescricao("CONVERSAO");
		} else {
			unico.setDescricao(legado.getDescricao());
		}
		unico.setInativo(!legado.getAtivo());
		unico.setId(legado.getIdUnico());
		// The UF is reattached by the legacy UF's idUnico, so a legacy city is expected to carry a
		// UF.
		unico.setUf(getReplicatorFacade().createReAttachEloDomain(UF.class, legado.getUf().getIdUnico()));
		return unico;
	}

	/**
	 * Replaces the inherited merge behaviour with the injected CidadeMerger.
	 */
	@Override
	public Cidade merge(Cidade original, Cidade other) {
		return merger.merge(original, other);
	}

}
