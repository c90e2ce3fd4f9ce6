/*
 * Raw file bytes with their mime type; Lombok's equals and toString handle binary by content.
 */
package br.com.ralronex.unico.client.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class EloArquivoContentDTO {

	private byte[] binary;
	private String mimeType;
}
