/*
 * Describes one PDF metadata entry: a required order and key, plus optional report-query name,
 * property name, start and end exercise, and a literal value.
 */
package br.com.ralronex.oxy.repository.dto;

import java.util.UUID;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MetadadosPdfValorDTO {
	private UUID id;
	@NotNull
	private Integer ordem;
	@NotNull
	private String chave;
	private String nomeReportQuery;
	private String nomePropriedade;
	private Integer exercicioInicial;
	private Integer exercicioFinal;
	private String valor;

}
