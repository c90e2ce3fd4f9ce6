// Stand-in for the maker's console library: console user event payload.
package br.com.ralronex.console.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioPayloadDTO {

	private UUID id;
	private String username;
	private String email;
	private String nomeCompleto;
	private Boolean ativo;
	private List<UsuarioEntidadeDTO> usuarioEntidade = new ArrayList<>();
}
