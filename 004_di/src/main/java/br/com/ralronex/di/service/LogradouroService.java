/*
 * Wraps the street (Logradouro) repository with search helpers and a save hook. Similarity search
 * builds a LIKE pattern from the description. The two "find first" lookups ask the repository for
 * a one-row page and take its first element. Saving defaults the inactive flag before the parent's
 * save logic runs.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.dto.duplicacao.LogradouroSimilaridadeDTO;
import br.com.ralronex.di.repository.Logradouros;
import br.com.ralronex.di.service.support.UnicoCrudService;

import java.util.Objects;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class LogradouroService extends UnicoCrudService<Logradouro, Long> {
	
	@Override
	public Logradouros getRepository() {
		// The cast holds only if the repository the parent was given is a Logradouros.
		return (Logradouros) super.getRepository();
	}
	
	public Page<LogradouroSimilaridadeDTO> findAllWithSimilarity(Pageable pageable, String descricao, Double similarityDegree, Boolean somenteComVinculo) {
		// The description is wrapped as a LIKE pattern, so "Rua" becomes "%Rua%" and a null
		// description becomes "%%", which matches every row. The linked-only flag is passed on as
		// the text "true" or "false".
		return getRepository().findAllWithSimilarity(pageable,
				"%".concat(Optional.ofNullable(descricao).orElse("").concat("%")),
				similarityDegree,
				somenteComVinculo.toString());
	}
	
	public Optional<Logradouro> findFirstByDescricaoIgnoreCaseAndInativoFalseAndCidadeId(String descricao, Long codigoCidade) {
		// A page of size 1 limits the query to one row, and an empty page yields Optional.empty().
		// Only active streets are matched.
		return getRepository().findFirstByDescricaoIgnoreCaseAndInativoFalseAndCidadeId(descricao, codigoCidade, Pageable.ofSize(1)).stream().findFirst();
	}
	
	public Optional<Logradouro> findFirstByDescricaoIgnoreCaseAndCidadeId(String descricao, Long codigoCidade) {
		// Same as the lookup above, but inactive streets can also be returned.
		return getRepository().findFirstByDescricaoIgnoreCaseAndCidadeId(descricao, codigoCidade, Pageable.ofSize(1)).stream().findFirst();
	}
	
	@Override
	protected void beforeSave(Logradouro entity, Authentication authentication) {
		// A street saved without an inactive flag is stored as active, and the inherited
		// beforeSave then runs on the already-defaulted entity.
		if (Objects.isNull(entity.getInativo())) { 
			entity.setInativo(Boolean.FALSE); 
		}
		super.beforeSave(entity, authentication);
	}
	
}
