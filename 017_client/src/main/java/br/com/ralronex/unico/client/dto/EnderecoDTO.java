/*
 * Address made of logradouro, bairro and cidade payloads plus numero, complemento and a numeric
 * cep.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EnderecoDTO {

	private LogradouroDTO logradouro;
	private String numero;
	private String complemento;
	private BairroDTO bairro;
	private CidadeDTO cidade;
	private Long cep;
}
