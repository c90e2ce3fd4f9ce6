package br.com.ralronex.unico.client.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * nome is the new name; dataAlteracao is when it took effect.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PessoaAlteraRazaoDTO {

	private Long id;
	private String nomeAntigo;
	private String nome;
	private LocalDate dataAlteracao;
}
