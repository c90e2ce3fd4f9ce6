// Stand-in for the maker's storage (arquivos) library: storage client used by the application.
package br.com.ralronex.arquivos.client;

import br.com.ralronex.arquivos.domain.Arquivo;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartAbortRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartFinalizarRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUploadRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.request.ArquivoDownloadRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUpdateRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUploadRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentType;

import feign.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpHeaders;

/**
 * Object paths are "tenant/modulo/filePath/fileName"; contents travel as octet streams, the rest
 * as JSON.
 */
@RequiredArgsConstructor
public class ArquivoClient {

	private final ArquivoFeignClient feign;

	/**
	 * Empty when the object does not exist. The caller reads (and closes) the content stream.
	 */
	public Optional<ArquivoContent> buscarArquivo(ArquivoFindRequest request) {
		Response response = feign.conteudo(request.getTenant().getTenantId(), request.getFullPath());
		if (response.status() == 404) {
			response.close();
			return Optional.empty();
		}
		if (response.status() >= 300 || response.body() == null) {
			response.close();
			throw new IllegalStateException(String.format("Erro %d ao buscar o arquivo %s no storage",
					response.status(), request.getFullPath()));
		}
		String contentType = response.headers().getOrDefault(HttpHeaders.CONTENT_TYPE, List.of()).stream()
				.findFirst()
				.orElseGet(() -> ContentType.fromExtension(request.getFullPath()).getType());
		try {
			return Optional.of(new ArquivoContent(response.body().asInputStream(), contentType));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public ArquivoUrl gerarUrlParaUpload(ArquivoUploadRequest request) {
		return feign.urlUpload(request);
	}

	public ArquivoUrl gerarUrlParaGet(ArquivoDownloadRequest request) {
		ArquivoUrl url = feign.urlDownload(request);
		if (url.getFullPath() == null) {
			url.setFullPath(request.getFullPath());
		}
		return url;
	}

	public Arquivo criarArquivo(ArquivoNovoRequest request) {
		return feign.criar(request.getTenant().getTenantId(), request.getModulo().name(), request.getFilePath(),
				request.getFileName(), type(request.getContentType(), request.getFileName()), read(request.getContent()));
	}

	public Arquivo updateArquivo(ArquivoUpdateRequest request) {
		return feign.atualizar(request.getTenant().getTenantId(), request.getModulo().name(), request.getFilePath(),
				request.getFileName(), request.getFileFullPath(), type(request.getContentType(), request.getFileName()),
				read(request.getContent()));
	}

	public List<ArquivoMultipartUrl> gerarUrlsParaMultipartUpload(ArquivoMultipartUploadRequest request) {
		return feign.multipartUrls(request);
	}

	public Arquivo finalizarMultipartUpload(ArquivoMultipartFinalizarRequest request) {
		return feign.multipartFinalizar(request);
	}

	public void abortarMultipartUpload(ArquivoMultipartAbortRequest request) {
		feign.multipartAbortar(request);
	}

	private static String type(ContentType contentType, String fileName) {
		return Objects.requireNonNullElseGet(contentType, () -> ContentType.fromExtension(fileName)).getType();
	}

	private static byte[] read(InputStream content) {
		try (InputStream in = content) {
			return in == null ? new byte[0] : in.readAllBytes();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
