// Stand-in for the maker's storage (arquivos) library: start a multipart upload of N parts.
package br.com.ralronex.arquivos.domain.multipart;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(builderClassName = "Builder", builderMethodName = "")
public class ArquivoMultipartUploadRequest {

	private final Tenant tenant;
	private final Modulo modulo;
	private final String filePath;
	private final String fileName;
	private final ContentType contentType;
	private final Integer quantidadeDePartes;

	public static Builder builder(Tenant tenant, Modulo modulo) {
		return new Builder().tenant(tenant).modulo(modulo);
	}
}
