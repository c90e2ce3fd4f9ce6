// Stand-in for the maker's console library: contact block of a console user.
package br.com.ralronex.console.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EnderecoContatoUsuarioDTO {

	private String telefone;
	private EnderecoDTO endereco;
}
