/*
 * One report parameter, numbered by sequencia, held in AiseRelatorioDTO.parametro.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AiseRelatorioParametroDTO {

	private Integer sequencia;
	private String descricao;
	private String texto;
}
