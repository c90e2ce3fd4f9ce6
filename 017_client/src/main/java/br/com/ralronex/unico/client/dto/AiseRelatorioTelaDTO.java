/*
 * One input on a report's screen, held in AiseRelatorioDTO.tela, with an optional nested lookup.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AiseRelatorioTelaDTO {

	private Integer sequencia;
	private String descricao;
	private String tipoEntrada;
	private String tipoCampo;
	private String nomeVariavelAmbiente;
	/**
	 * obrigatorio and valorDefault are kept as text, not as typed values.
	 */
	private String obrigatorio;
	private String valorDefault;
	private AiseRelatorioPesquisaDTO pesquisa;
}
