// Stand-in for the maker's storage (arquivos) library: abort a multipart upload.
package br.com.ralronex.arquivos.domain.multipart;

import br.com.ralronex.arquivos.domain.support.Tenant;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(builderClassName = "Builder", builderMethodName = "")
public class ArquivoMultipartAbortRequest {

	private final Tenant tenant;
	private final String fullPath;
	private final String fileName;
	private final String uploadId;

	public static Builder builder(Tenant tenant) {
		return new Builder().tenant(tenant);
	}
}
