/*
 * Serves document templates (ModeloDocumento) as DTOs on top of the generic CRUD service. Reads
 * load the entity and convert it with ModeloDocumentoConverter. Writes convert the DTO into an
 * entity, save it through the inherited save, and convert the saved result back. Report listings
 * go to a remote report service through a Feign client instead of the local repository. Missing
 * ids raise RestException.notFound().
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.converter.ModeloDocumentoConverter;
import br.com.ralronex.di.domain.ModeloDocumento;
import br.com.ralronex.di.dto.ModeloDocumentoDTO;
import br.com.ralronex.di.repository.ModeloDocumentoRepository;
import br.com.ralronex.oxy.repository.dto.ReportDTO;
import br.com.ralronex.oxy.repository.enumerable.ReportEngineType;
import br.com.ralronex.repository.client.ReportFeignClient;

import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ModeloDocumentoService extends CrudService<ModeloDocumento, Long> {
	
	private final ReportFeignClient reportFeignClient;
	private final ModeloDocumentoConverter modeloDocumentoConverter;
	
	@Override
	public ModeloDocumentoRepository getRepository() {
		return (ModeloDocumentoRepository) super.getRepository();
	}
	
	public List<ReportDTO> findAllReport(final String reportName) {
		// Only reports of engine type MODELO_DOCUMENTO are requested, filtered by the given report
		// name.
		return reportFeignClient.findAllByEngineTypeAndReportName(ReportEngineType.MODELO_DOCUMENTO, reportName);
	}
	
	public ModeloDocumentoDTO findByIdDTO(final Long id) {
		ModeloDocumento entity = getRepository().findOne(id);
		if (Objects.isNull(entity)) {
			// A missing row becomes a not-found RestException, never a null DTO.
			throw RestException.notFound();
		}
		return modeloDocumentoConverter.to(entity);
	}

	/**
	 * The RSQL-filtered entity page is converted item by item, then rebuilt with the same pageable
	 * and the original total count, so paging metadata still matches the query.
	 */
	public Page<ModeloDocumentoDTO> findAllDTO(final String rsql, final Pageable pageable) {
		Page<ModeloDocumento> byRsql = findByRsql(rsql, pageable);
		List<ModeloDocumentoDTO> dtos = modeloDocumentoConverter.entityListToDTO(byRsql.getContent());
		return new PageImpl<>(dtos, pageable, byRsql.getTotalElements());
	}
	
	public ModeloDocumentoDTO saveDTO(final ModeloDocumentoDTO dto, final Authentication authentication) {
		// The DTO is mapped onto a new, empty entity, so this path creates a record. The saved
		// entity is converted back so the caller sees stored values.
		return modeloDocumentoConverter.to(save(modeloDocumentoConverter.from(dto, new ModeloDocumento()), authentication));
	}

	public ModeloDocumentoDTO updateDTO(final Long id, final ModeloDocumentoDTO dto, final Authentication authentication) {
		// The stored entity is loaded first so the DTO is mapped onto it rather than onto a new
		// instance. An unknown id fails before anything is saved.
		ModeloDocumento existing = getRepository().findOne(id);
		if (Objects.isNull(existing)) {
			throw RestException.notFound();
		}
		return modeloDocumentoConverter.to(save(modeloDocumentoConverter.from(dto, existing), authentication));
	}

}
