/*
 * Maps a document type between the unified Documento and the Apice ApiceDocumentacao. It copies
 * description, TCE code, classification, presenter kind and the certificate and validity flags.
 * The document kind is converted through ApiceTipoDocumento in each direction.
 */
package br.com.ralronex.di.replicate.apice;

import br.com.ralronex.di.domain.Documento;
import br.com.ralronex.di.domain.apice.ApiceDocumentacao;
import br.com.ralronex.di.domain.apice.ApiceTipoDocumento;
import br.com.ralronex.di.replicate.support.AbstractReplicator;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorDocumentoApice extends AbstractReplicator<Documento, Long, ApiceDocumentacao> {

	@Override
	public ApiceDocumentacao from(Documento unico, ApiceDocumentacao legado) {
		legado.setCodigoTce(unico.getCodigoTce());
		legado.setDescricao(unico.getDescricao());
		legado.setIdUnico(unico.getId());
		legado.setClassificacao(unico.getClassificacao());
		// Legacy fisicajuridica holds the same value as the unified apresentadoPor.
		legado.setFisicajuridica(unico.getApresentadoPor());
		legado.setObrigatorioCertidao(unico.getObrigatorioCertidao());
		legado.setPossuiValidade(unico.getPossuiValidade());

		// ApiceTipoDocumento.getApiceTipoDocumento translates the unified type into its legacy
		// counterpart.
		legado.setTipo(ApiceTipoDocumento.getApiceTipoDocumento(unico.getTipoDocumento()));

		return legado;
	}

	@Override
	public Documento to(ApiceDocumentacao legado, Documento unico) {
		unico.setId(legado.getIdUnico());
		unico.setApresentadoPor(legado.getFisicajuridica());
		unico.setClassificacao(legado.getClassificacao());
		unico.setDescricao(legado.getDescricao());
		unico.setObrigatorioCertidao(legado.getObrigatorioCertidao());
		unico.setPossuiValidade(legado.getPossuiValidade());
		unico.setDescricao(legado.getDescricao());
		unico.setCodigoTce(legado.getCodigoTce());

		// A legacy row with no type leaves the unified tipoDocumento as it was instead of clearing
		// it.
		if (legado.getTipo() != null) {
			unico.setTipoDocumento(legado.getTipo().getTipoDocumento());
		}

		return unico;
	}

}
