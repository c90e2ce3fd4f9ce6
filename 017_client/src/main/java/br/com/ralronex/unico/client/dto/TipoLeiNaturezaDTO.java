/*
 * Law nature type with id, codigo and descricao, taken in that order by the three-argument
 * constructor.
 */
package br.com.ralronex.unico.client.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TipoLeiNaturezaDTO {

	private Long id;
	private Long codigo;
	private String descricao;
}
