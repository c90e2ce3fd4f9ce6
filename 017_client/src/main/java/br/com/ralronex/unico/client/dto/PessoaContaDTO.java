package br.com.ralronex.unico.client.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors plus equals and hashCode over all seven fields.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PessoaContaDTO {
	private Boolean principal;
	private AgenciaDTO agencia;
	private String conta;
	private String tipoConta;
	private LocalDate dataAbertura;
	private LocalDate dataEncerramento;
	private String operacao;
}
