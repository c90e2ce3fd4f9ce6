/*
 * Service over Arquivo entities built on the generic CrudService. It stamps PDF content with a
 * random authenticity code, appends a signed marker to a stored path, and pages through files that
 * no SolicitacaoAssinaturaArquivo row references, optionally narrowed by an RSQL search. Two
 * lookups are passed straight to the Arquivos repository. adicionarCodigoAutenticidade sets the
 * code on the given Arquivo in memory but does not save it, so the caller must persist both the
 * entity and the returned bytes.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.di.domain.shared.solicitacaoassinatura.SolicitacaoAssinaturaArquivo;
import br.com.ralronex.di.repository.Arquivos;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;
import br.com.ralronex.utils.pdf.sign.PdfSigner;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ArquivoServiceImpl
	extends CrudService<Arquivo, Long>
	implements ArquivoService
{

	private final Arquivos arquivosRepository;

	@SneakyThrows
	public byte[] adicionarCodigoAutenticidade(Arquivo arquivo, byte[] content) {
		boolean isPdf = ContentType.APPLICATION_PDF.equals(ContentType.fromExtension(FilenameUtils.getExtension(arquivo.getNome())));
		if (isPdf && Objects.isNull(arquivo.getCodigoAutenticidade())) {
			// The code is set on the entity first, so the value embedded in the PDF is the same
			// one later stored with the Arquivo.
			arquivo.setCodigoAutenticidade(gerarCodigoAutenticacao());
			content = new PdfSigner().adicionarCodigoAutenticacao(content, arquivo.getCodigoAutenticidade());
		}
		return content;
	}

	@Override
	public void markAsSigned(Long idArquivo) {
		// orElseThrow with no supplier throws NoSuchElementException for an unknown id.
		Arquivo arquivo = getCrudRepository()
			.findById(idArquivo)
			.orElseThrow();

		// The suffix check makes the call idempotent: 'x/doc.pdf' becomes 'x/doc.pdf_signed' once,
		// and a later call skips both the rename and the save.
		if (!arquivo.getFullPath().endsWith("_signed")) {
			arquivo.setFullPath(arquivo.getFullPath().concat("_signed"));
			getCrudRepository().saveAndFlush(arquivo);
		}
	}

	@Override
	public Page<Arquivo> findByRsqlAndNotInOtherSolicitacao(String search, Pageable pageable) {
		Specification<Arquivo> specification = Specification
			.where(ArquivoServiceImpl::byArquivosNaoUsadosEmSolicitacoes);
		// A null or blank search keeps only the not-used restriction; otherwise a record must
		// match both specifications.
		if (!StringUtils.isBlank(search)) {
			specification = specification.and(createSpecification(Optional.empty(), buildRsqlFilter(search)));
		}

		return findAll(specification, pageable);
	}

	@Override
	public List<Arquivo> findArquivoPorTipoArquivoAndFinalidade(TipoArquivo tipoArquivo, String finalidade) {
		return arquivosRepository.findByTipoAndFinalidade(tipoArquivo, finalidade);
	}

	@Override
	public EloArquivoContentDTO getFotoByPessoaId(final Long pessoaId) {
		return arquivosRepository.getFotoByPessoaId(pessoaId);
	}

	/**
	 * Yields 32 uppercase hex characters: a random UUID with its four hyphens removed.
	 */
	private String gerarCodigoAutenticacao() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	/**
	 * The signature matches Specification.toPredicate, so it can be used as a method reference. It
	 * keeps an Arquivo only when its id is NOT IN the subquery of every arquivo.id referenced by
	 * SolicitacaoAssinaturaArquivo.
	 */
	protected static Predicate byArquivosNaoUsadosEmSolicitacoes(
		Root<Arquivo> rootArquivo,
		CriteriaQuery<?> query,
		CriteriaBuilder cb
	) {
		Subquery<Long> subQuery = query.subquery(Long.class);
		Root<SolicitacaoAssinaturaArquivo> rootSAA = subQuery.from(SolicitacaoAssinaturaArquivo.class);
		subQuery.select(rootSAA.get("arquivo").get("id"));
		return cb.and(rootArquivo.get("id").in(subQuery).not());
	}

}
