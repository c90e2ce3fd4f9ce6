/*
 * Maps an entity between Entidade and SiscopEntidade. from flattens the address into text on the
 * legacy record (city name, neighbourhood name, and street joined with number) and resolves the
 * state through the facade. to copies the scalar fields back, and when the unified entity has no
 * city it fills in placeholder city, neighbourhood and street from the facade. merge carries the
 * principal flag over before the inherited merge runs.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.siscop.SiscopEntidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorEntidadeSiscop extends AbstractReplicator<Entidade, Long, SiscopEntidade> {

	@Override
	public SiscopEntidade from(Entidade unico, SiscopEntidade legado) {
		legado.setIdUnico(unico.getId());
		legado.setNome(unico.getNome());
		legado.setCnpj(unico.getCnpj());
		// The coat-of-arms byte array is cloned so the two records never share one array.
		legado.setBrasao(ArrayUtils.clone(unico.getBrasao()));
		legado.setCep(unico.getCep());
		legado.setCodAudesp(unico.getCodAudesp());
		legado.setCodMunicAudesp(unico.getCodMunicAudesp());
		legado.setPoderOrgaoContabil(unico.getPoderOrgaoContabil());
		legado.setCodigoSiconfi(unico.getMscCodigoSiconfi());
		if (unico.getCidade() != null) {
			legado.setCidade(unico.getCidade().getDescricao());
			// The state comes from the unified city's UF, so it is set only when a city exists.
			legado.setUf(getReplicatorFacade().getSiscopUF(unico.getCidade().getUf().getId()));
		}
		if(unico.getBairro() != null) {
			legado.setBairro(unico.getBairro().getDescricao());
		}
		if(unico.getLogradouro() != null) {
			// Street and number are joined into one string; for example "Rua A" with numero 10
			// gives "Rua A, 10".
			legado.setLogradouro(unico.getLogradouro().getDescricao() + ", " + unico.getNumero());
		}
		// On the legacy side, a principal entity points to itself as its own principal entity.
		if (unico.isEntidadePrincipal()) {
			legado.setEntidadePrincipal(legado);
		}
		legado.setIdentificacaoTCE(unico.getIdentificacaoTCE());
		legado.setTelefone(unico.getTelefone());
		legado.setTipo(unico.getTipo());
		legado.setClienteRalronex(unico.getClienteRalronex());
		return legado;
	}

	@Override
	public Entidade to(SiscopEntidade legado, Entidade unico) {
		unico.setNome(legado.getNome());
		unico.setCnpj(legado.getCnpj());
		unico.setCep(legado.getCep());
		unico.setTelefone(legado.getTelefone());
		unico.setEntidadePrincipal(legado.isEntidadePrincipal());
		unico.setIdentificacaoTCE(legado.getIdentificacaoTCE());
		// The type goes through EntidadeTipo.orDefault instead of being copied raw.
		unico.setTipo(EntidadeTipo.orDefault(legado.getTipo()));
		unico.setBrasao(ArrayUtils.clone(legado.getBrasao()));
		unico.setClienteRalronex(legado.getClienteRalronex());
		unico.setCodAudesp(legado.getCodAudesp());
		unico.setCodMunicAudesp(legado.getCodMunicAudesp());
		unico.setPoderOrgaoContabil(legado.getPoderOrgaoContabil());
		unico.setMscCodigoSiconfi(legado.getCodigoSiconfi());
		
		// Placeholders are created only when the city is missing. Because the neighbourhood and
		// street checks are nested inside this block, an entity that already has a city keeps its
		// current neighbourhood and street. The placeholders are built from the legacy text
		// together with the placeholder city.
		if (unico.getCidade() == null) {
			unico.setCidade(getReplicatorFacade().createOrGetCidadeInvalida());
			if (unico.getBairro() == null) {
				unico.setBairro(getReplicatorFacade().createOrGetBairroInvalido(legado.getBairro(), unico.getCidade()));
			}
			if (unico.getLogradouro()  == null) {
				unico.setLogradouro(getReplicatorFacade().createOrGetLogradouroInvalido(legado.getLogradouro(), unico.getCidade()));
			}
		}
		return unico;
	}
	
	@Override
	public Entidade merge(Entidade original, Entidade other) {
		// If either copy is principal the merged entity is principal, and a principal original is
		// never downgraded.
		if(!original.isEntidadePrincipal() && other.isEntidadePrincipal()) {
			original.setEntidadePrincipal(Boolean.TRUE);
		}
		return super.merge(original, other);
	}
}
