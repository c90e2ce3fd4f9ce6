/*
 * A cargo code kept as text, with its descricao, scoped by the entidade number.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CargoDTO {

	private Long entidade;
	private String cargo;
	private String descricao;
}
