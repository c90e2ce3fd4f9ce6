/*
 * Copies the public entity record in both directions between the unified Entidade and the AISE
 * legacy AiseEntidade. The legacy side stores related records (CNAE, city, neighbourhood, street)
 * as legacy objects obtained from the replicator facade. The unified side stores them as
 * re-attached references built from each legacy object's unified id. The federation-unit
 * abbreviation is derived from the city's UF on the way out. On the way back, each relation is
 * filled only when the legacy side has it.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.di.domain.Bairro;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.aise.AiseEntidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorEntidadeAise extends AbstractReplicator<Entidade, Long, AiseEntidade>
		implements ReplicateAise {

	@Override
	public AiseEntidade from(Entidade unico, AiseEntidade legado) {
		legado.setIdUnico(unico.getId());
		legado.setNome(unico.getNome());
		legado.setCnpj(unico.getCnpj());
		legado.setBrasao(unico.getBrasao());
		// ArrayUtils.clone copies the array, so the two objects never share it, and it passes null
		// through as null. The reverse direction does the same.
		legado.setCarimboCarneCorreios(ArrayUtils.clone(unico.getCarimboCarneCorreios()));
		legado.setEntidadeConsole(unico.getEntidadeConsole());

		legado.setCep(unico.getCep());

		//Relações
		legado.setCnae(getReplicatorFacade().getAiseCnae(unico.getCnae()));
		legado.setCidade(getReplicatorFacade().getAiseCidade(unico.getCidade()));
		legado.setBairro(getReplicatorFacade().getAiseBairro(unico.getBairro()));

		legado.setComplemento(unico.getComplemento());
		legado.setContribuicaoPrevidenciaria(unico.getContribuicaoPrevidenciaria());
		legado.setEmail(unico.getEmail());
		legado.setEntidadePrincipal(unico.getEntidadePrincipal());
		legado.setFundoPrevidenciaSocial(unico.getFundoPrevidenciaSocial());
		legado.setIdentificacaoTCE(unico.getIdentificacaoTCE());
		legado.setLogradouro(getReplicatorFacade().getAiseLogradouro(unico.getLogradouro()));
		legado.setNumero(unico.getNumero());
		legado.setPercentualIsencaoFilantropica(unico.getPercentualIsencaoFilantropica());
		legado.setTelefone(unico.getTelefone());
		legado.setTipo(unico.getTipo());

		// The UF abbreviation comes from the city's UF, so a city without a UF cannot be copied.
		// With no city, the legacy abbreviation keeps its previous value.
		if (unico.getCidade() != null)
			legado.setUnidadeFederacao(unico.getCidade().getUf().getSigla());

		return legado;
	}

	@Override
	public Entidade to(AiseEntidade legado, Entidade unico) {
		unico.setNome(legado.getNome());
		unico.setCnpj(legado.getCnpj());
		unico.setCep(legado.getCep());
		unico.setComplemento(legado.getComplemento());
		unico.setNumero(legado.getNumero());
		unico.setEmail(legado.getEmail());
		unico.setTelefone(legado.getTelefone());
		unico.setContribuicaoPrevidenciaria(legado.getContribuicaoPrevidenciaria());
		unico.setFundoPrevidenciaSocial(legado.getFundoPrevidenciaSocial());
		// BooleanUtils.isTrue turns a null legacy flag into false.
		unico.setEntidadePrincipal(BooleanUtils.isTrue(legado.getEntidadePrincipal()));
		unico.setIdentificacaoTCE(legado.getIdentificacaoTCE());
		// The legacy type is normalised through EntidadeTipo.orDefault before it is stored.
		unico.setTipo(EntidadeTipo.orDefault(legado.getTipo()));
		unico.setBrasao(legado.getBrasao());
		unico.setCarimboCarneCorreios(ArrayUtils.clone(legado.getCarimboCarneCorreios()));
		unico.setPercentualIsencaoFilantropica(legado.getPercentualIsencaoFilantropica());

		// Each relation is re-attached by unified id only when the legacy side has it. When it is
		// absent, the unified field keeps its previous value instead of being cleared.
		if (legado.getCidade() != null) {
			unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getCidade().getIdUnico()));
			// The city's UF is re-attached as well, which requires the legacy city to carry a UF.
			unico.getCidade().setUf(getReplicatorFacade().createReAttachEloDomain(UF.class, legado.getCidade().getUf().getIdUnico()));
		}
		if (legado.getBairro() != null) {
			unico.setBairro(getReplicatorFacade().createReAttachEloDomain(Bairro.class, legado.getBairro().getIdUnico()));
		}
		if (legado.getLogradouro() != null) {
			unico.setLogradouro(getReplicatorFacade().createReAttachEloDomain(Logradouro.class, legado.getLogradouro().getIdUnico()));
		}
		if (legado.getCnae() != null) {
			unico.setCnae(getReplicatorFacade().createReAttachEloDomain(Cnae.class, legado.getCnae().getIdUnico()));
		}
		return unico;
	}

}
