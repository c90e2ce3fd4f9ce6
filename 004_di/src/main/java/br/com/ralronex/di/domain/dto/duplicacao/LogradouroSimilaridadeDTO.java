package br.com.ralronex.di.domain.dto.duplicacao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Linha da pesquisa por similaridade de logradouros, para a unificação de duplicados.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LogradouroSimilaridadeDTO {

    private Long id;
    private String descricao;
    private String cidade;
    private String uf;
    private Long quantidadeEnderecos;

}
