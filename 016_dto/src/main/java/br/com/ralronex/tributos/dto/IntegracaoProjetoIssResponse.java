/*
 * Data holder for a project record read through the ISS integration: its own id, the idProcesso it
 * refers to, exercicio, descricao, situacao and area. Lombok generates the accessors,
 * equals/hashCode, builder and constructors.
 */
package br.com.ralronex.tributos.dto;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IntegracaoProjetoIssResponse {
    private Long id;
    private Long idProcesso;
    private Long exercicio;
    private String descricao;
    private String situacao;
    /**
     * BigDecimal keeps the area's decimal digits exact, which a double would not.
     */
    private BigDecimal area;
}
