/*
 * A classificação de receita as returned: id, codigo and descricao, with Lombok accessors and
 * builder.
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
public class ClassificacaoReceitaResponseDTO {
    private Long id;
    private String codigo;
    private String descricao;
}
