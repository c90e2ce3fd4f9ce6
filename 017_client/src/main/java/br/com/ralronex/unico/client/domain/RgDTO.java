package br.com.ralronex.unico.client.domain;

import java.time.LocalDate;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * uf is the sigla of the issuing state.
 */
@Data
@NoArgsConstructor
public class RgDTO {

	private String numero;
	private LocalDate dataEmissao;
	private String orgaoEmissor;
	private String uf;
}
