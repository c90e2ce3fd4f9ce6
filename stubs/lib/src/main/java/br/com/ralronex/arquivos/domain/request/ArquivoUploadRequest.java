// Stand-in for the maker's storage (arquivos) library: signed PUT URL for a new object.
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class ArquivoUploadRequest {

	private final Tenant tenant;
	private final Modulo modulo;
	private final String filePath;
	private final String fileName;
	private final ContentType contentType;
	/** Object metadata; may be null. */
	private final Map<String, String> metadados;

	public static ArquivoUploadRequest create(Tenant tenant, Modulo modulo, String filePath, String fileName,
			ContentType contentType, Map<String, String> metadados) {
		return new ArquivoUploadRequest(tenant, modulo, filePath, fileName, contentType, metadados);
	}
}
