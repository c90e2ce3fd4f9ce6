/*
 * Maps a law or act between LeiAto and SiscopLeisAtos. from copies numbers, dates, values and
 * flags, translates the type and entity references through the facade, and syncs the file list. It
 * then clears leiAltera. to mirrors this in reverse: it resolves codes to unified types,
 * reattaches entities by idUnico and appends the legacy files. In both directions
 * ReplicatorLeiAtoSiscopAdditional runs last to handle the publication data.
 */
package br.com.ralronex.di.replicate.siscop;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.LeiAtoArquivo;
import br.com.ralronex.di.domain.siscop.SiscopLeisAtos;
import br.com.ralronex.di.domain.siscop.SiscopLeisAtosArquivo;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.utils.EloNumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplicatorLeiAtoSiscop extends AbstractReplicator<LeiAto, Long, SiscopLeisAtos> {

	/**
	 * Field-injected by Spring; the setter below lets it be assigned outside Spring.
	 */
	@Autowired
	private ReplicatorLeiAtoSiscopAdditional replicatorLeiAtoSiscopAdditional;

	public void setReplicatorLeiAtoSiscopAdditional(ReplicatorLeiAtoSiscopAdditional replicatorLeiAtoSiscopAdditional) {
		this.replicatorLeiAtoSiscopAdditional = replicatorLeiAtoSiscopAdditional;
	}

	public ReplicatorLeiAtoSiscopAdditional getReplicatorLeiAtoSiscopAdditional() {
		// Throws IllegalStateException if the additional replicator was never assigned, so the
		// failure has a clear message.
		if (replicatorLeiAtoSiscopAdditional == null) {
			throw new IllegalStateException("replicator additional null");
		}
		return replicatorLeiAtoSiscopAdditional;
	}

	@Override
	public SiscopLeisAtos from(LeiAto unico, SiscopLeisAtos legado) {
		// Entity, scope, nature and document type are resolved to their Siscop counterparts
		// through facade getters.
		legado.setEntidade(getReplicatorFacade().getSiscopEntidade(unico.getEntidade()));
		legado.setEntidadeOrigem(getReplicatorFacade().getSiscopEntidade(unico.getEntidadeOrigem()));
		legado.setEscopo(getReplicatorFacade().getSiscopTipoLeiEscopo(unico.getTipoLeiEscopo()));
		legado.setExercicio(unico.getAno());
		legado.setNatureza(getReplicatorFacade().getSiscopTipoLeiNatureza(unico.getTipoLeiNatureza()));
		legado.setIdUnico(unico.getId());
		legado.setNumero(unico.getNumero());
		legado.setTipoDocumentoLegal(getReplicatorFacade().getSiscopTipoLeiDocumento(unico.getTipoLeiDocumento()));
		legado.setAnoInicio(unico.getAnoInicio());
		legado.setData(unico.getDataAto());
		legado.setDataCadastro(unico.getDataCadastro());
		legado.setDataPublicacao(unico.getDataPublicacao());
		legado.setIdTce(unico.getIdTce());
		legado.setMostrarPortal(unico.getMostraPortal());
		// numeroEdicao is numeric on the unified side and text on the legacy side, so
		// EloNumberUtils.toString converts it.
		legado
			.setNumeroEdicao(EloNumberUtils.toString(unico.getNumeroEdicao()));
		legado.setPagina(unico.getPagina());
		legado.setPercOpCredaro(unico.getPercOpCredaro());
		legado.setPercOpCredInt(unico.getPercOpCredInt());
		legado.setPercSuplementacao(unico.getPercSuplementacao());
		legado.setValorAnulacao(unico.getValorAnulacao());
		legado
			.setValorEspecial(unico.getValorEspecial());
		legado.setValorExcesso(unico.getValorExcesso());
		legado
			.setValorExcessoVinculado(unico.getValorExcessoVinculado());
		legado
			.setValorExtraordinario(unico.getValorExtraordinario());
		legado
			.setValorOperacaoDeCredito(unico.getValorOperacaoDeCredito());
		legado
			.setValorSemDespCorrespondente(unico.getValorSemDespCorrespondente());
		legado.setValorSuperavit(unico.getValorSuperavit());
		legado
			.setValorSuperavitVinculado(unico.getValorSuperavitVinculado());
		legado.setValorSuplementar(unico.getValorSuplementar());
		legado.setSumula(unico.getSumula());
		legado.setMostrarPessoal(unico.getMostraPessoal());
		legado.setMostrarReceita(unico.getMostraReceita());
		legado.setMostrarDespesa(unico.getMostraDespesa());
		createLegadoArquivos(unico, legado);
		// This method always leaves leiAltera null on the legacy record.
		legado.setLeiAltera(null);
		// Called last, so the órgão oficial chosen by the additional replicator is what the legacy
		// record keeps.
		getReplicatorLeiAtoSiscopAdditional().from(unico, legado);
		return legado;
	}

	/**
	 * Makes the legacy file list match the unified one in two passes, comparing arquivo values
	 * with equals. The first pass adds a legacy entry for each unified file not already present;
	 * the second removes legacy entries that have no matching unified file. For example, unified
	 * {A,B} against legacy {B,C} becomes legacy {B,A}.
	 */
	private void createLegadoArquivos(LeiAto unico, SiscopLeisAtos legado) {
		for (LeiAtoArquivo arquivo : unico.getArquivos()) {
			if (legado.getArquivos().stream()
					.noneMatch((leg) -> leg.hasArquivo() && leg.getArquivo().equals(arquivo.getArquivo()))) {
				SiscopLeisAtosArquivo arquivoLegado = new SiscopLeisAtosArquivo();
				arquivoLegado.setArquivo(arquivo.getArquivo());
				legado.getArquivos().add(arquivoLegado);
			}
		}
		// Removals are collected first and applied afterwards, so the list is not changed while it
		// is being iterated.
		List<SiscopLeisAtosArquivo> toRemove = new ArrayList<>();
		for (SiscopLeisAtosArquivo siscopLeisAtosArquivo : legado.getArquivos()) {
			if (unico.getArquivos().stream().noneMatch(
					(uni) -> uni.hasArquivo() && uni.getArquivo().equals(siscopLeisAtosArquivo.getArquivo()))) {
				toRemove.add(siscopLeisAtosArquivo);
			}
		}
		toRemove.forEach((remove) -> legado.getArquivos().remove(remove));
	}

	@Override
	public LeiAto to(SiscopLeisAtos legado, LeiAto unico) {
		unico.setAno(legado.getExercicio());
		// The entity is reattached by the legacy entity's idUnico. The origin entity is set only
		// when the legacy record has one; otherwise the unified value is left as it was.
		unico.setEntidade(
				getReplicatorFacade().createReAttachEloDomain(Entidade.class, legado.getEntidade().getIdUnico()));

		if (legado.getEntidadeOrigem() != null) {
			unico.setEntidadeOrigem(getReplicatorFacade().createReAttachEloDomain(Entidade.class,
					legado.getEntidadeOrigem().getIdUnico()));
		}
		unico.setId(legado.getIdUnico());
		unico.setNumero(legado.getNumero());
		// Scope is looked up by its legacy code, and nature by the code produced by
		// toTipoLeiNaturezaCodigo.
		unico.setTipoLeiEscopo(getReplicatorFacade().getTipoLeiEscopoByCodigo(legado.getEscopo().getCodigo()));
		unico.setTipoLeiNatureza(
				getReplicatorFacade().getTipoLeiNaturezaByCodigo(legado.getNatureza().toTipoLeiNaturezaCodigo()));
		unico.setAnoInicio(legado.getAnoInicio());
		unico.setAnoInicio(legado.getAnoInicio());

		unico.setDataAto(legado.getData());
		unico.setDataCadastro(legado.getDataCadastro());
		unico.setDataPublicacao(legado.getDataPublicacao());

		unico.setIdTce(legado.getIdTce());
		unico.setMostraPortal(legado.getMostrarPortal());
		// The document type is optional; without it the unified type is left unchanged.
		if (legado.getTipoDocumentoLegal() != null) {
			unico.setTipoLeiDocumento(
					getReplicatorFacade().getTipoLeiDocumentoByCodigo(legado.getTipoDocumentoLegal().getCodigo()));
		}
		if (legado.getNumeroEdicao() != null) {
			// Non-digits are stripped before parsing; for example "12/A" becomes "12", which
			// parses to 12.
			unico.setNumeroEdicao(EloNumberUtils.toLong(legado.getNumeroEdicao().replaceAll("[^0-9]", "")));
		}
		unico.setPagina(legado.getPagina());
		unico.setPercOpCredaro(legado.getPercOpCredaro());
		unico.setPercOpCredInt(legado.getPercOpCredInt());
		unico.setPercSuplementacao(legado.getPercSuplementacao());
		unico.setValorAnulacao(legado.getValorAnulacao());
		unico.setValorEspecial(legado.getValorEspecial());
		unico.setValorExcesso(legado.getValorExcesso());
		unico.setValorExcessoVinculado(legado.getValorExcessoVinculado());
		unico.setValorExtraordinario(legado.getValorExtraordinario());
		unico.setValorOperacaoDeCredito(legado.getValorOperacaoDeCredito());
		unico.setValorSemDespCorrespondente(legado.getValorSemDespCorrespondente());
		unico.setValorSuperavit(legado.getValorSuperavit());
		unico.setValorSuperavitVinculado(legado.getValorSuperavitVinculado());
		unico.setValorSuplementar(legado.getValorSuplementar());

		unico.setSumula(legado.getSumula());
		unico.setMostraPessoal(legado.getMostrarPessoal());
		unico.setMostraReceita(legado.getMostrarReceita());
		unico.setMostraDespesa(legado.getMostrarDespesa());

		createUnicoArquivos(unico, legado);

		getReplicatorLeiAtoSiscopAdditional().to(legado, unico);
		return unico;

	}

	/**
	 * Appends one LeiAtoArquivo per legacy file to the existing unified list without looking for
	 * matches already there.
	 */
	private void createUnicoArquivos(LeiAto unico, SiscopLeisAtos legado) {
		for (SiscopLeisAtosArquivo arquivoLegado : legado.getArquivos()) {
			LeiAtoArquivo arquivo = new LeiAtoArquivo();
			arquivo.setArquivo(arquivoLegado.getArquivo());
			unico.getArquivos().add(arquivo);
		}
		// The first element of the list becomes principal, even if it was in the list before this
		// call. An empty list leaves nothing marked.
		if (!unico.getArquivos().isEmpty()) {
			unico.getArquivos().get(0).setPrincipal(true);
		}
	}
}
