package br.com.ralronex.unico.client.dto;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * partes maps each part number to the ETag the storage returned for it.
 */
@Data
@NoArgsConstructor
public class ArquivoMultipartFinalizarRequestDTO {

	private String uploadId;
	private String fullPath;
	private String fileName;
	private Map<Integer, String> partes;
}
