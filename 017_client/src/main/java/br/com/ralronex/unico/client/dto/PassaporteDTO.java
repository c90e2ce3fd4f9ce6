/*
 * Passport data: the issuing country as a PaisDTO, the numero, and issue and validity dates.
 */
package br.com.ralronex.unico.client.dto;

import java.time.LocalDate;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PassaporteDTO {

	private PaisDTO paisEmissor;
	private String numero;
	private LocalDate dataEmissao;
	private LocalDate dataValidade;
}
