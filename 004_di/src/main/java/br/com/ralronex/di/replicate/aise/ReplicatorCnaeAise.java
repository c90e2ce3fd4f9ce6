/*
 * Copies economic-activity (CNAE) records in both directions between the unified Cnae and the AISE
 * legacy AiseCnae. Most fields map one to one. The MEI and SNA situations are stored on the legacy
 * side by their enum value and read back through CnaeSituacao.fromValue.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.domain.CnaeSituacao;
import br.com.ralronex.di.domain.aise.AiseCnae;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import org.apache.commons.lang.BooleanUtils;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorCnaeAise extends AbstractReplicator<Cnae, Long, AiseCnae>
		implements ReplicateAise {

	@Override
	public AiseCnae from(Cnae unico, AiseCnae legado) {
		legado.setAdmiteMovimento(unico.getAdmiteMovimento());
		legado.setCodigo(unico.getCodigo());
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		legado.setGrauRisco(unico.getGrauRisco());
		legado.setClassificacaoAtividade(unico.getClassificacaoAtividade());
		legado.setInicioValidade(unico.getInicioValidade());


		// A null situation leaves the legacy field unchanged rather than clearing it. Only a
		// present enum writes its value.
		if(unico.getSituacaoMei() != null)
			legado.setSituacaoMei(unico.getSituacaoMei().getValue());

		if(unico.getSituacaoSna() != null)
			legado.setSituacaoSna(unico.getSituacaoSna().getValue());

		legado.setValorBaseCalculo(unico.getValorBaseCalculo());

		return legado;
	}

	@Override
	public Cnae to(AiseCnae legado, Cnae unico) {
		unico.setCodigo(legado.getCodigo());
		unico.setDescricao(legado.getDescricao());
		unico.setId(legado.getIdUnico());
		// BooleanUtils.isTrue turns a null legacy flag into false, so the unified flag is never
		// null.
		unico.setAdmiteMovimento(BooleanUtils.isTrue(legado.getAdmiteMovimento()));
		unico.setGrauRisco(legado.getGrauRisco());
		unico.setClassificacaoAtividade(legado.getClassificacaoAtividade());
		unico.setInicioValidade(legado.getInicioValidade());

		// Both situations are always rebuilt from the stored values, so the result of
		// CnaeSituacao.fromValue, including its handling of a missing value, replaces whatever the
		// unified object held.
		unico.setSituacaoMei(CnaeSituacao.fromValue(legado.getSituacaoMei()));
		unico.setSituacaoSna(CnaeSituacao.fromValue(legado.getSituacaoSna()));

		unico.setValorBaseCalculo(legado.getValorBaseCalculo());

		return unico;
	}

}
