/*
 * Holds a petition's id, exercicio and situacao; only Lombok-generated accessors, builder and
 * constructors.
 */
package br.com.ralronex.tributos.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PeticaoProcuradoriaDTO {
    private Long id;
    private Long exercicio;
    private String situacao;
}
