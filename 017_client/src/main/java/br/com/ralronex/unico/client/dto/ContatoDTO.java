/*
 * Contact data held by PessoaContatoDTO: name, email, home page, four telephone kinds and a cpf,
 * all as free text.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ContatoDTO {

	private String nome;
	private String email;
	private String homePage;
	private String telefoneCelular;
	private String telefoneComercial;
	private String telefoneFax;
	private String telefoneResidencial;
	private String cpf;
}
