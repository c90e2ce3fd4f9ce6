/*
 * One document held by a pessoa: its DocumentoDTO kind, its number, and issue and validity dates;
 * built by the builder or constructors.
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
public class PessoaDocDTO {

	private DocumentoDTO documento;
	private String numeroDocumento;
	private LocalDate dataEmissao;
	private LocalDate dataValidade;
}
