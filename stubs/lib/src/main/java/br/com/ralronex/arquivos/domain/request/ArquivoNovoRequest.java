// Stand-in for the maker's storage (arquivos) library: create an object from a stream.
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;

import java.io.InputStream;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder(builderClassName = "Builder", builderMethodName = "")
public class ArquivoNovoRequest {

	private final Tenant tenant;
	private final Modulo modulo;
	private final String filePath;
	private final String fileName;
	private final InputStream content;
	private final ContentType contentType;

	public static Builder builder(Tenant tenant, Modulo modulo) {
		return new Builder().tenant(tenant).modulo(modulo);
	}
}
