/*
 * Lookup definition attached to a report screen input through AiseRelatorioTelaDTO.pesquisa.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AiseRelatorioPesquisaDTO {

	private Long pesquisa;
	private String descricao;
	private String chavePesquisa;
	private String sqlPesquisa;
}
