/*
 * One selector entry: its key, descricao, icon and route, all as strings.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SeletorDTO {

	private String seletor;
	private String descricao;
	private String icon;
	private String route;
}
