/*
 * Declares, with no implementation, the file-record operations callers use: signing status, paged
 * RSQL search, lookup by type and purpose, and a person's photo.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Operações sobre os registros de arquivo (eloarquivo.arquivo).
 */
public interface ArquivoService {

	void markAsSigned(Long idArquivo);

	/**
	 * Takes an RSQL search string and a Spring Data Pageable, and returns one Page of Arquivo.
	 */
	Page<Arquivo> findByRsqlAndNotInOtherSolicitacao(String search, Pageable pageable);

	List<Arquivo> findArquivoPorTipoArquivoAndFinalidade(TipoArquivo tipoArquivo, String finalidade);

	EloArquivoContentDTO getFotoByPessoaId(Long pessoaId);
}
