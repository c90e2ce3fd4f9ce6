/*
 * Maps an organisation between the unified Entidade and the Apice ApiceEntidade, copying identity,
 * contact and TCE fields plus the crest bytes. City, neighbourhood and street are resolved to
 * legacy records on the way out and re-attached by unified id on the way in. The legacy state is
 * taken from the city's UF. Missing legacy references leave the unified ones unchanged.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.apice.ApiceEntidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorEntidadeApice extends AbstractReplicator<Entidade, Long, ApiceEntidade> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ApiceEntidade from(Entidade unico, ApiceEntidade legado) {
		legado.setIdUnico(unico.getId());
		legado.setNome(unico.getNome());
		legado.setCnpj(unico.getCnpj());
		// The crest array is cloned so the two objects never share one byte array;
		// ArrayUtils.clone returns null for a null array.
		legado.setBrasao(ArrayUtils.clone(unico.getBrasao()));
		legado.setCep(unico.getCep());
		// The facade receives the unified objects themselves here, not their ids as in the city
		// and street replicators.
		legado.setCidade(getReplicatorFacade().getApiceCidade(unico.getCidade()));
		legado.setBairro(getReplicatorFacade().getApiceBairro(unico.getBairro()));
		legado.setEntidadePrincipal(unico.getEntidadePrincipal());
		legado.setIdentificacaoTCE(unico.getIdentificacaoTCE());
		legado.setLogradouro(getReplicatorFacade().getApiceLogradouro(unico.getLogradouro()));
		legado.setNumero(unico.getNumero());
		legado.setTelefone(unico.getTelefone());
		legado.setTipo(unico.getTipo());
		legado.setClienteRalronex(unico.getClienteRalronex());

		// The UF is derived only when a city exists. With no city, the legacy unidadefederacao
		// keeps its previous value.
		if (unico.getCidade() != null) {
			legado.setUnidadefederacao(getReplicatorFacade().getApiceUF(unico.getCidade().getUf().getId()));
		}

		return legado;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Entidade to(ApiceEntidade legado, Entidade unico) {
		unico.setNome(legado.getNome());
		unico.setCnpj(legado.getCnpj());
		unico.setCep(legado.getCep());
		unico.setNumero(legado.getNumero());
		unico.setTelefone(legado.getTelefone());
		// A null legacy flag becomes false through BooleanUtils.isTrue.
		unico.setEntidadePrincipal(BooleanUtils.isTrue(legado.getEntidadePrincipal()));
		unico.setIdentificacaoTCE(legado.getIdentificacaoTCE());
		unico.setTipo(EntidadeTipo.orDefault(legado.getTipo()));
		unico.setBrasao(ArrayUtils.clone(legado.getBrasao()));
		unico.setClienteRalronex(legado.getClienteRalronex());

		// Each reference is re-attached only when present, so a null legacy city, bairro or
		// logradouro never clears the unified value.
		if (legado.getCidade() != null) {
			unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidade().getIdUnico()));
		}

		if (legado.getBairro() != null) {
			unico.setBairro(getReplicatorFacade().createReAttachEloDomain(Bairro.class, legado.getBairro().getIdUnico()));
		}

		if (legado.getLogradouro() != null) {
			unico.setLogradouro(
					getReplicatorFacade().createReAttachEloDomain(Logradouro.class, legado.getLogradouro().getIdUnico()));
		}

		return unico;
	}

}
