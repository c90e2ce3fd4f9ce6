/*
 * Maps streets between the unified Logradouro entity and the ProtocoloLogradouro legacy record.
 * The city and street type on each side are resolved through the facade by id, and placeholder
 * "invalid" records fill gaps for a missing type or city.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.protocolo.ProtocoloLogradouro;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorLogradouroProtocolo
		extends AbstractReplicator<Logradouro, Long, ProtocoloLogradouro>
		implements ReplicateProtocolo {

	@Override
	public ProtocoloLogradouro from(Logradouro unico, ProtocoloLogradouro legado) {
		legado.setIdUnico(unico.getId());
		legado.setDescricao(unico.getDescricao());
		legado.setAtivo(!unico.getInativo());
		// A unified street without a type is sent with the facade's placeholder invalid
		// TipoLogradouro, resolved to its legacy counterpart by that placeholder's id.
		if (unico.getTipoLogradouro() == null) {
			legado.setTipoLogradouro(getReplicatorFacade().getProtocoloTipoLogradouro(getReplicatorFacade().createOrGetTipoLogradouroInvalida().getId()));
		} else {
			legado.setTipoLogradouro(getReplicatorFacade().getProtocoloTipoLogradouro(unico.getTipoLogradouro().getId()));
		}
		// The legacy city is looked up by the unified city's id, so a unified street must already
		// have a city here.
		legado.setCidade(getReplicatorFacade().getProtocoloCidade(unico.getCidade().getId()));
		return legado;
	}

	@Override
	public Logradouro to(ProtocoloLogradouro legado, Logradouro unico) {
		unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
		unico.setId(legado.getIdUnico());
		unico.setInativo(!legado.getAtivo());
		// A legacy street with no city is given the placeholder invalid city, so the unified
		// street always has one.
		if (legado.getCidade() == null) {
			unico.setCidade(getReplicatorFacade().createOrGetCidadeInvalida());
		} else {
			unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidade().getIdUnico()));
		}
		// A missing legacy type leaves the unified type unchanged, while in the other direction a
		// placeholder is used.
		if (legado.getTipoLogradouro() != null) {
			unico.setTipoLogradouro(getReplicatorFacade().createReAttachEloDomain(TipoLogradouro.class, legado.getTipoLogradouro().getIdUnico()));
		}
		return unico;
	}

}
