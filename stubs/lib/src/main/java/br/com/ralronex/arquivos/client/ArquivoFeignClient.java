// Stand-in for the maker's storage (arquivos) library: HTTP calls to the storage service (arquivos-api).
package br.com.ralronex.arquivos.client;

import br.com.ralronex.arquivos.domain.Arquivo;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartAbortRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartFinalizarRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUploadRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.request.ArquivoDownloadRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUploadRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;

import feign.Response;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "arquivos", url = "${eureka-host:http://localhost:8761}/arquivos-api/api/arquivos")
public interface ArquivoFeignClient {

	@GetMapping("/conteudo")
	Response conteudo(@RequestParam("tenant") String tenant, @RequestParam("fullPath") String fullPath);

	@PostMapping(consumes = MediaType.APPLICATION_OCTET_STREAM_VALUE)
	Arquivo criar(@RequestParam("tenant") String tenant, @RequestParam("modulo") String modulo,
			@RequestParam("filePath") String filePath, @RequestParam("fileName") String fileName,
			@RequestParam("contentType") String contentType, @RequestBody byte[] content);

	@PutMapping(consumes = MediaType.APPLICATION_OCTET_STREAM_VALUE)
	Arquivo atualizar(@RequestParam("tenant") String tenant, @RequestParam("modulo") String modulo,
			@RequestParam("filePath") String filePath, @RequestParam("fileName") String fileName,
			@RequestParam("fileFullPath") String fileFullPath, @RequestParam("contentType") String contentType,
			@RequestBody byte[] content);

	@PostMapping("/url/upload")
	ArquivoUrl urlUpload(@RequestBody ArquivoUploadRequest request);

	@PostMapping("/url/download")
	ArquivoUrl urlDownload(@RequestBody ArquivoDownloadRequest request);

	@PostMapping("/multipart")
	List<ArquivoMultipartUrl> multipartUrls(@RequestBody ArquivoMultipartUploadRequest request);

	@PostMapping("/multipart/finalizar")
	Arquivo multipartFinalizar(@RequestBody ArquivoMultipartFinalizarRequest request);

	@PostMapping("/multipart/abortar")
	void multipartAbortar(@RequestBody ArquivoMultipartAbortRequest request);
}
