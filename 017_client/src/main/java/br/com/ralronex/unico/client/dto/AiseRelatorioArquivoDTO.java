/*
 * One stored file of a report definition, as listed in AiseRelatorioDTO.arquivo.
 */
package br.com.ralronex.unico.client.dto;

import java.time.LocalDate;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * rpt holds the Crystal Reports file.
 */
@Data
@NoArgsConstructor
public class AiseRelatorioArquivoDTO {

	private Integer arquivo;
	private String path;
	private LocalDate dataarquivo;
	/**
	 * Lombok's equals and toString treat this array by content, so toString prints every byte.
	 */
	private byte[] rpt;
}
