package br.com.ralronex.unico.client.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Either url (the module's own endpoint) or path (a route inside this application) locates the module.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ModuloDTO {

	private Long id;
	private String descricao;
	private String path;
	private String url;
	private String icon;
}
