/*
 * Copies city data in both directions between the unified Cidade and the AISE legacy AiseCidade.
 * The unified inactive flag is stored as its inverse, an active flag, on the legacy side. The UF
 * is resolved or re-attached by unified id, and merging two unified cities is delegated to the
 * injected CidadeMerger.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.aise.AiseCidade;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.CidadeMerger;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorCidadeAise extends AbstractReplicator<Cidade, Long, AiseCidade>
		implements ReplicateAise {

	private final CidadeMerger merger;

	@Autowired
	public ReplicatorCidadeAise(CidadeMerger merger) {
		this.merger = merger;
	}

	@Override
	public AiseCidade from(Cidade unico, AiseCidade legado) {
		legado.setCodigoIbge(unico.getCodigoIbge());
		legado.setCodigoNacional(unico.getCodigoNacional());
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		// The abbreviated legacy description receives the full unified description.
		legado.setDescricaoAbreviada(unico.getDescricao());
		legado.setUf(getReplicatorFacade().getAiseUF(unico.getUf().getId()));
		// BooleanUtils.isFalse is true only for Boolean.FALSE. So inativo FALSE gives ativa true,
		// while both TRUE and null give ativa false.
		legado.setAtiva(BooleanUtils.isFalse(unico.getInativo()));

		return legado;
	}

	@Override
	public Cidade to(AiseCidade legado, Cidade unico) {
		// A blank legacy description (null, empty or whitespace only) is replaced with the fixed
		// text "CONVERSAO".
		if (StringUtils.isBlank(legado.getDescricao()))
			unico.setDescricao("CONVERSAO");
		else
			unico.setDescricao(legado.getDescricao());

		unico.setId(legado.getIdUnico());
		unico.setCodigoIbge(legado.getCodigoIbge());
		unico.setCodigoNacional(legado.getCodigoNacional());
		// A null ativa gives inativo false. Only an explicit FALSE marks the city inactive.
		unico.setInativo(BooleanUtils.isFalse(legado.getAtiva()));

		// A legacy city without a UF is given the UF.UF_INVALIDA constant, so the unified UF is
		// never left null.
		if(legado.getUf() != null) {
			unico.setUf(this.getReplicatorFacade().createReAttachEloDomain(UF.class, legado.getUf().getIdUnico()));
		} else {
			unico.setUf(UF.UF_INVALIDA);
		}

		return unico;
	}

	@Override
	public Cidade merge(final Cidade original, final Cidade other) {
		return merger.merge(original, other);
	}

}
