// Stand-in for the maker's console library: link between a console user and a console entity.
package br.com.ralronex.console.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioEntidadeDTO {

	private UUID usuarioId;
	private UUID entidadeId;
	/** Default entity of the user. */
	private Boolean padrao;
	private EntidadeDTO entidade;
}
