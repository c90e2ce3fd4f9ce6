/*
 * Pairs one cpfCnpj with a list of unidades, all given as strings.
 */
package br.com.ralronex.unico.client.dto;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CheckUsuarioUnidadeDTO {

	private String cpfCnpj;
	private List<String> unidades;
}
