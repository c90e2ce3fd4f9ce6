/*
 * Describes a court case by its numeroProcesso, filing date and exercicio, together with the ids
 * of the CDAs it covers.
 */
package br.com.ralronex.tributos.dto;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ProcessoAjuizadoDTO {
    private String numeroProcesso;
    private LocalDate dataAjuizamento;
    private Long exercicio;
    /**
     * No initializer, so the list is null unless the builder or the setter provides one.
     */
    private List<Long> cdas;
}
