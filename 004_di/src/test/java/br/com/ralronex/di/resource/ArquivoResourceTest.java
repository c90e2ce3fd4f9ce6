/*
 * Exercises the file endpoints in several ways. It uploads a file as multipart into the database
 * and downloads it back as PDF, and checks the 404 for a file held only in storage. It also covers
 * the PDF preview, the authenticity stamp and the signed marker. Files come either from the
 * multipart POST to /rest/arquivos or from armazenar, which puts them in storage. The stamp test
 * reads the stored bytes back through the storage with-content endpoint to inspect the PDF text.
 * Repeated stamp and mark-signed calls check that neither changes the file twice.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

class ArquivoResourceTest extends StandInProgramTest {

	@Test
	void uploadedFileIsStoredAndDownloadedAsPdf() {
		byte[] conteudo = pdf("Oficio " + unico());
		MultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
		// The anonymous subclass gives the part a file name; a plain ByteArrayResource has none,
		// and the part would not be sent as a file upload.
		partes.add("files", new ByteArrayResource(conteudo) {
			@Override
			public String getFilename() {
				return "oficio.pdf";
			}
		});
		partes.add("dataCriacao", "2024-03-01");
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);

		// The body is the new id, and the Location header must end with that file's own URL.
		ResponseEntity<Long> criado = rest.exchange("/rest/arquivos", HttpMethod.POST, new HttpEntity<>(partes, headers), Long.class);

		assertThat(criado.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		assertThat(criado.getHeaders().getLocation().getPath()).endsWith("/rest/arquivos/" + criado.getBody());
		assertThat(get("/rest/arquivos/" + criado.getBody()).getBody()).contains("\"nome\":\"oficio.pdf\"", "\"dataCriacao\":\"2024-03-01\"");
		ResponseEntity<byte[]> download = call(HttpMethod.GET, "/rest/arquivos/download/" + criado.getBody(), null, byte[].class);
		assertThat(download.getHeaders().getContentType()).isEqualTo(MediaType.APPLICATION_PDF);
		assertThat(download.getBody()).isEqualTo(conteudo);
	}

	@Test
	void fileKeptOnlyInStorageHasNoContentToDownload() {
		// armazenar puts the bytes in storage only, so the database record has no content and the
		// download answers 404.
		Map<String, Object> arquivo = armazenar("sem-conteudo.pdf", "OUTROS", "testes/" + unico(), pdf("x"));

		assertThat(get("/rest/arquivos/download/" + arquivo.get("id")).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void storedPdfIsPreviewedAndStampedWithAuthenticityCodeOnlyOnce() {
		Map<String, Object> arquivo = armazenar("carta.pdf", "OUTROS", "testes/" + unico(), pdf("Carta"));
		String id = String.valueOf(arquivo.get("id"));

		// The details of page 1 include its width and the page count; the generated PDF has one
		// page.
		assertThat(get("/rest/arquivos/previewpdfdetails?idArquivo=" + id + "&page=1").getBody())
				.contains("\"width\":595.2", "\"totalPages\":1");
		byte[] png = call(HttpMethod.GET, "/rest/arquivos/previewpdf?idArquivo=" + id + "&page=1", null, byte[].class).getBody();
		// The preview is a PNG image, recognised by the standard PNG signature bytes.
		assertThat(png).startsWith((byte) 0x89, (byte) 'P', (byte) 'N', (byte) 'G');

		assertThat(tenantCall(HttpMethod.POST, "/rest/arquivos/arquivo-autenticidade?id=" + id, null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
		String codigo = (String) call(HttpMethod.GET, "/rest/arquivos/" + id, null, Map.class).getBody().get("codigoAutenticidade");
		// 32 uppercase hex digits, that is 128 bits of code.
		assertThat(codigo).matches("[0-9A-F]{32}");
		// The stamp is written into the stored PDF itself, next to its original text.
		assertThat(texto(conteudoGuardado(id))).contains("Carta", "autenticidade: " + codigo);

		// A second stamp call must keep the first code and not add a second stamp; the next two
		// assertions check both.
		tenantCall(HttpMethod.POST, "/rest/arquivos/arquivo-autenticidade?id=" + id, null, String.class);
		assertThat(call(HttpMethod.GET, "/rest/arquivos/" + id, null, Map.class).getBody().get("codigoAutenticidade")).isEqualTo(codigo);
		assertThat(texto(conteudoGuardado(id))).containsOnlyOnce("autenticidade");
	}

	/**
	 * Reads what storage holds for the file: the with-content endpoint returns content.binary as
	 * Base64, decoded here to the PDF bytes.
	 */
	private byte[] conteudoGuardado(String id) {
		Map<?, ?> content = (Map<?, ?>) call(HttpMethod.GET, "/rest/arquivos-storage/" + id + "/with-content", null, Map.class).getBody().get("content");
		return Base64.getDecoder().decode((String) content.get("binary"));
	}

	@Test
	void markSignedAppendsTheSuffixOnlyOnce() {
		Map<String, Object> arquivo = armazenar("assinar.pdf", "OUTROS", "testes/" + unico(), pdf("Assinar"));
		String id = String.valueOf(arquivo.get("id"));

		// Marking twice proves the suffix is appended once: fullPath ends in a single "_signed"
		// and fullPathOriginal keeps the path from before marking.
		call(HttpMethod.POST, "/rest/arquivos/mark-signed/" + id, null, String.class);
		call(HttpMethod.POST, "/rest/arquivos/mark-signed/" + id, null, String.class);

		Map<String, Object> marcado = call(HttpMethod.GET, "/rest/arquivos/" + id, null, Map.class).getBody();
		assertThat(marcado.get("fullPath")).isEqualTo(arquivo.get("fullPath") + "_signed");
		assertThat(marcado.get("fullPathOriginal")).isEqualTo(arquivo.get("fullPath"));
	}
}
