/*
 * Metadata of a stored file: name, dates, a user UUID, paths, module, type and free-form
 * metadados, plus optional inline content.
 */
package br.com.ralronex.unico.client.dto;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;

import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ArquivoDTO {

	private Long id;
	private String nome;
	private LocalDate dataCriacao;
	private UUID usuario;
	private String mimeType;
	private String fullPath;
	private String fullPathOriginal;
	private Modulo modulo;
	private TipoArquivoEnum tipo;
	private Map<String, String> metadados;
	private String filePath;
	/**
	 * When set, content carries the bytes with its own mimeType, separate from this record's
	 * mimeType field.
	 */
	private EloArquivoContentDTO content;
}
