/*
 * Request to abandon a multipart upload, identified by uploadId together with fullPath and
 * fileName.
 */
package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ArquivoMultipartAbortRequestDTO {

	private String uploadId;
	private String fullPath;
	private String fileName;
}
