/*
 * Request to open a multipart upload split into quantidadeDePartes parts, with content type,
 * target path, file name and module.
 */
package br.com.ralronex.unico.client.dto;

import br.com.ralronex.console.dto.Modulo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ArquivoMultipartUploadRequestDTO {

	private String contentType;
	private String fileName;
	private String filePath;
	private Modulo modulo;
	private Integer quantidadeDePartes;
}
