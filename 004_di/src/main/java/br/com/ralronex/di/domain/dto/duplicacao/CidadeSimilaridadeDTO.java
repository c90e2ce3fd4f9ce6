package br.com.ralronex.di.domain.dto.duplicacao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Linha da pesquisa por similaridade de cidades, para a unificação de duplicados.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CidadeSimilaridadeDTO {

    private Long id;
    private String descricao;
    private String uf;
    private Long codigoIbge;
    private Long quantidadeBairros;
    private Long quantidadeLogradouros;
    private Long quantidadeEnderecos;

}
