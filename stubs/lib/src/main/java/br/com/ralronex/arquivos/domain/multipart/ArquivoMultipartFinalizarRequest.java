// Stand-in for the maker's storage (arquivos) library: complete a multipart upload.
package br.com.ralronex.arquivos.domain.multipart;

import br.com.ralronex.arquivos.domain.support.Tenant;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(builderClassName = "Builder", builderMethodName = "")
public class ArquivoMultipartFinalizarRequest {

	private final Tenant tenant;
	private final String fullPath;
	private final String fileName;
	private final String uploadId;
	/** Part number to the ETag the storage returned for that part. */
	private final Map<Integer, String> partes;

	public static Builder builder(Tenant tenant) {
		return new Builder().tenant(tenant);
	}
}
