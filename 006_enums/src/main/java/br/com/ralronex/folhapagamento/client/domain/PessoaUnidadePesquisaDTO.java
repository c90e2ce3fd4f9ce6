/*
 * Request body for searching people across lotações: free search text and the list of unit codes,
 * which can also be assembled with the Lombok builder.
 */
package br.com.ralronex.folhapagamento.client.domain;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PessoaUnidadePesquisaDTO {
    private String search;
    private List<String> unidades;
}
