// Stand-in for the maker's console library: console entity (Entidade) as sent in console events.
package br.com.ralronex.console.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class EntidadeDTO {

	private UUID id;
	private String nome;
	private String cnpj;
	private Boolean ativo;
	private EnderecoDTO endereco;
}
