/*
 * Read-only file type with value, descricao and a metadados array, set once in that constructor
 * order.
 */
package br.com.ralronex.unico.client.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class TipoArquivoDTO {

	private final String value;
	private final String descricao;
	private final String[] metadados;
}
