/*
 * Converts ModeloDocumento entities to and from ModeloDocumentoDTO, attaching the linked report
 * fetched through ReportFeignClient and handing the file to ArquivoConverter. The single-entity to
 * makes one remote lookup. entityListToDTO fetches every report in one batch call, then both paths
 * go through the two-argument to, which matches each entity to its report by id. from updates the
 * given entity and rebuilds its file only when the file has changed.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.utils.ListUtils;
import br.com.ralronex.di.domain.ModeloDocumento;
import br.com.ralronex.di.dto.ModeloDocumentoDTO;
import br.com.ralronex.oxy.repository.dto.ReportDTO;
import br.com.ralronex.repository.client.ReportFeignClient;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class ModeloDocumentoConverter {

    private final ReportFeignClient reportFeignClient;
    private final ArquivoConverter arquivoConverter;

    public ModeloDocumentoDTO to(ModeloDocumento entity) {
        if (Objects.isNull(entity)) {
            return null;
        }

        // This is one remote call per entity. A null result becomes an empty list, so the shared
        // overload leaves relatorio unset.
        ReportDTO report = reportFeignClient.findOne(entity.getRelatorioId());
        List<ReportDTO> reportDTOS = Objects.nonNull(report) ? List.of(report) : Collections.emptyList();
        return to(entity, reportDTOS);
    }

    public ModeloDocumentoDTO to(ModeloDocumento entity, List<ReportDTO> reportDTOS) {
        if (Objects.isNull(entity)) {
            return null;
        }

        ModeloDocumentoDTO dto = new ModeloDocumentoDTO();
        dto.setId(entity.getId());
        dto.setDescricao(entity.getDescricao());
        dto.setArquivo(arquivoConverter.to(entity.getArquivo()));

        // With a null or empty list, relatorio stays null. Otherwise the first report whose id
        // equals the entity's relatorioId is used, or null if none matches.
        if (!ListUtils.safeIsEmpty(reportDTOS)) {
            ReportDTO reportDTO = reportDTOS.stream().filter(Objects::nonNull)
                                            .filter(report -> report.getId()
                                                                    .equals(entity.getRelatorioId()))
                                            .findFirst().orElse(null);

            dto.setRelatorio(reportDTO);
        }

        return dto;
    }

    public ModeloDocumento from(ModeloDocumentoDTO dto, ModeloDocumento entity) {
        if (Objects.isNull(dto)) {
            return null;
        }

        // entity must be non-null because it is written to directly, and the DTO's id overwrites
        // the entity's id.
        entity.setId(dto.getId());
        entity.setDescricao(dto.getDescricao());
        // A null relatorio keeps the entity's current relatorioId instead of clearing it.
        Optional.ofNullable(dto.getRelatorio()).ifPresent(relatorio -> entity.setRelatorioId(relatorio.getId()));

        if (isArquivoModificado(dto, entity)) {
            // Passing null as existing makes ArquivoConverter build a fresh Arquivo, so the old
            // file object is replaced rather than edited.
            entity.setArquivo(arquivoConverter.from(dto.getArquivo(), null));
        }

        return entity;
    }

    public List<ModeloDocumentoDTO> entityListToDTO(List<ModeloDocumento> modelos) {
        if (ListUtils.safeIsEmpty(modelos)) {
            return Collections.emptyList();
        }

        // Ids are collected in entity order, duplicates included, so all reports are fetched in
        // one batch instead of one call per entity.
        List<UUID> relatorioIds = modelos.stream().map(ModeloDocumento::getRelatorioId).toList();
        List<ReportDTO> reportDTOS = reportFeignClient.findAllByIds(relatorioIds);

        return modelos.stream().map(it -> to(it, reportDTOS)).toList();
    }

    /**
     * A new entity always takes the DTO's file. Otherwise the file ids are compared, with a
     * missing file counting as null: DTO id 5 against entity id 5 keeps the file, while 5 against
     * null replaces it.
     */
    private boolean isArquivoModificado(ModeloDocumentoDTO dto, ModeloDocumento entity) {
        if (entity.isNew()) {
            return true;
        }

        Long idArquivoDto = Objects.nonNull(dto.getArquivo()) ? dto.getArquivo().getId() : null;
        Long idArquivoEntity = Objects.nonNull(entity.getArquivo()) ? entity.getArquivo().getId() : null;
        return !Objects.equals(idArquivoDto, idArquivoEntity);
    }
}
