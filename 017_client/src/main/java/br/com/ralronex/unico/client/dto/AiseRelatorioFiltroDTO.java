/*
 * One filter entry of a report, held in AiseRelatorioDTO.filtro.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AiseRelatorioFiltroDTO {

	private Integer filtro;
	private String descricao;
	private String texto;
}
