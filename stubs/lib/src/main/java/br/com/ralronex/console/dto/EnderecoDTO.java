// Stand-in for the maker's console library: address of a console user or entity.
package br.com.ralronex.console.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EnderecoDTO {

	private String cep;
	private String logradouro;
	private String numero;
	private String bairro;
	private String cidade;
	private String uf;
	private String ibge;
	private String complemento;
}
