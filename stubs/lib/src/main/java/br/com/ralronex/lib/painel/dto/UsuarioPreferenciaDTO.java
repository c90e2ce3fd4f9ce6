// Stand-in for the maker's painel library: preference of the logged user.
package br.com.ralronex.lib.painel.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioPreferenciaDTO {

	private String chave;
	private String valor;
}
