// Stand-in for the maker's storage (arquivos) library: signed GET URL of an object.
package br.com.ralronex.arquivos.domain.request;

import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.arquivos.domain.support.Tenant;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class ArquivoDownloadRequest {

	public static final int DEFAULT_EXPIRES_SECONDS = 3600;

	private final Tenant tenant;
	private final String fullPath;
	private final int expiresSeconds;
	private final ContentDisposition contentDisposition;
	private final String fileName;

	public static ArquivoDownloadRequest create(Tenant tenant, String fullPath) {
		return create(tenant, fullPath, DEFAULT_EXPIRES_SECONDS, ContentDisposition.ATTACHMENT, null);
	}

	public static ArquivoDownloadRequest create(Tenant tenant, String fullPath, int expiresSeconds,
			ContentDisposition contentDisposition, String fileName) {
		return new ArquivoDownloadRequest(tenant, fullPath, expiresSeconds, contentDisposition, fileName);
	}
}
