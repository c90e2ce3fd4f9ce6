/*
 * A numero with its issue date and issuing body, held by PessoaDTO.rg; built by the builder or
 * constructors.
 */
package br.com.ralronex.unico.client.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PessoaRg {

	private String numero;
	private LocalDate dataEmissao;
	private String orgaoEmissor;
}
