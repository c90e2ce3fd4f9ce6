/*
 * CRUD service for VeiculoPublicacao that rejects a linked law act whose scope code is not
 * ESCOPO_ORGAO_OFICIAL, and that lists vehicles matching an RSQL search string.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.TipoLeiEscopo;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.repository.LeiAtos;
import br.com.ralronex.di.service.support.UnicoCrudService;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class VeiculoPublicacaoService extends UnicoCrudService<VeiculoPublicacao, Long> {
	
	@Autowired
	private LeiAtos leiAtos;

	@Override
	protected void validateEntity(VeiculoPublicacao entity, Authentication authentication, List<EloViolation> violations) {
		validateLeiAto(entity, violations);
	}

	/**
	 * The law act is reloaded by id so its stored scope is the one checked. A vehicle with no act
	 * passes, and so does an act with no scope type.
	 */
	private void validateLeiAto(VeiculoPublicacao entity, List<EloViolation> violations) {
		if (entity.getLeiAto() != null) {
			LeiAto leiAto = leiAtos.findOne(entity.getLeiAto().getId());
			if (leiAto.getTipoLeiEscopo() != null && !TipoLeiEscopo.ESCOPO_ORGAO_OFICIAL.equals(leiAto.getTipoLeiEscopo().getCodigo())) {
				violations.add(new EloViolation("Escopo da Lei não compatível.", "Lei Ato:"));
			} 
		}
	}
	
	/**
	 * Builds a specification from the RSQL filter of the search text, with Optional.empty() as its
	 * other argument, and returns every match without paging.
	 */
	public List<VeiculoPublicacao> findAll(String search){
		return getRepository().findAll(createSpecification(Optional.empty(), buildRsqlFilter(search)));
	}
	
}
