/*
 * Maps entities (public bodies) between the unified Entidade and the ProtocoloEntidade legacy
 * record. from() copies identity and contact fields and resolves the legacy city, bairro,
 * logradouro and UF through the facade. to() copies the fields back, normalises the tipo and
 * reattaches address references only where the legacy record has them.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.protocolo.ProtocoloEntidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorEntidadeProtocolo
		extends AbstractReplicator<Entidade, Long, ProtocoloEntidade>
		implements ReplicateProtocolo {

	@Override
	public ProtocoloEntidade from(Entidade unico, ProtocoloEntidade legado) {
		legado.setIdUnico(unico.getId());
		legado.setNome(unico.getNome());
		legado.setCnpj(unico.getCnpj());
		// Clones the coat-of-arms bytes so the two records do not share one array.
		// ArrayUtils.clone returns null for null.
		legado.setBrasao(ArrayUtils.clone(unico.getBrasao()));
		legado.setCep(unico.getCep());
		// The facade receives the whole city, bairro and logradouro objects rather than their ids.
		legado.setCidade(getReplicatorFacade().getProtocoloCidade(unico.getCidade()));
		legado.setBairro(getReplicatorFacade().getProtocoloBairro(unico.getBairro()));
		// A principal entity points to itself as its own principal entity. A non-principal one
		// keeps whatever principal reference the legacy record already held.
		if (unico.isEntidadePrincipal()) {
			legado.setEntidadePrincipal(legado);
		}
		legado.setIdentificacaoTCE(unico.getIdentificacaoTCE());
		legado.setLogradouro(getReplicatorFacade().getProtocoloLogradouro(unico.getLogradouro()));
		legado.setNumero(unico.getNumero());
		legado.setTelefone(unico.getTelefone());
		legado.setTipo(unico.getTipo());
		legado.setClienteRalronex(unico.getClienteRalronex());
		legado.setEntidadeConsole(unico.getEntidadeConsole());
		// The legacy UF is derived from the city's UF. Without a city, unidadefederacao keeps its
		// previous value.
		if (unico.getCidade() != null) {
			legado.setUnidadefederacao(getReplicatorFacade().getProtocoloUF(unico.getCidade().getUf().getId()));
		}
		return legado;
	}

	@Override
	public Entidade to(ProtocoloEntidade legado, Entidade unico) {
		unico.setNome(legado.getNome());
		unico.setCnpj(legado.getCnpj());
		unico.setCep(legado.getCep());
		unico.setNumero(legado.getNumero());
		unico.setTelefone(legado.getTelefone());
		unico.setEntidadePrincipal(legado.isEntidadePrincipal());
		unico.setIdentificacaoTCE(legado.getIdentificacaoTCE());
		// EntidadeTipo.orDefault turns the legacy tipo into a valid enum value, falling back to a
		// default.
		unico.setTipo(EntidadeTipo.orDefault(legado.getTipo()));
		unico.setBrasao(ArrayUtils.clone(legado.getBrasao()));
		unico.setClienteRalronex(legado.getClienteRalronex());
		// A null legacy city, bairro or logradouro leaves the matching unified link unchanged
		// rather than clearing it.
		if (legado.getCidade() != null) {
			unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidade().getIdUnico()));
		}
		if (legado.getBairro() != null) {
			unico.setBairro(getReplicatorFacade().createReAttachEloDomain(Bairro.class, legado.getBairro().getIdUnico()));
		}
		if (legado.getLogradouro() != null) {
			unico.setLogradouro(getReplicatorFacade().createReAttachEloDomain(Logradouro.class, legado.getLogradouro().getIdUnico()));
		}
		return unico;
	}

}
