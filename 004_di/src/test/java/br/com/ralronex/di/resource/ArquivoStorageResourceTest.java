/*
 * Exercises the storage endpoints: multipart upload with metadata and read-back, upload without a
 * tenant, and signed URLs for single and multipart uploads. Stored paths follow tenant, modulo,
 * filePath and name, e.g. TENANT + "/OXY_UNICO/pessoas/<unico>/rg.pdf". Signed URLs are absolute
 * and are used with the separate externo client, which carries none of the program's headers, so
 * the bytes travel straight between test and storage.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

class ArquivoStorageResourceTest extends StandInProgramTest {

	/**
	 * No base URL and no default headers: it reaches only the absolute signed URLs the program
	 * hands out.
	 */
	private final RestTemplate externo = new RestTemplate();

	@Test
	void fileWithMetadataIsUploadedToStorageAndReadBackWithContent() {
		String pasta = "pessoas/" + unico();
		byte[] conteudo = pdf("RG de Maria");
		Map<String, Object> arquivo = new HashMap<>(Map.of("nome", "rg.pdf", "modulo", "OXY_UNICO", "filePath", pasta, "tipo", "RG",
				"metadados", Map.of("numero", "123456")));

		// tenantHeaders makes the file land under the tenant prefix; with plain headers(), as in
		// the next test, nothing reaches storage.
		Map<String, Object> criado = armazenar(tenantHeaders(), arquivo, "rg.pdf", conteudo).getBody();

		assertThat(criado.get("fullPath")).isEqualTo(TENANT + "/OXY_UNICO/" + pasta + "/rg.pdf");
		assertThat(criado.get("fullPathOriginal")).isEqualTo(criado.get("fullPath"));
		Map<?, ?> lido = get("/rest/arquivos-storage/" + criado.get("id") + "/with-content", Map.class);
		assertThat(Base64.getDecoder().decode((String) ((Map<?, ?>) lido.get("content")).get("binary"))).isEqualTo(conteudo);
		// Metadata kept for kind RG comes back as chave/valor pairs on the database record.
		assertThat(get("/rest/arquivos/" + criado.get("id")).getBody()).contains("\"chave\":\"numero\",\"valor\":\"123456\"");
	}

	@Test
	void metadataIsDroppedForKindsWithoutKeysAndStorageIsSkippedWithoutTenant() {
		Map<String, Object> arquivo = new HashMap<>(Map.of("nome", "nota.txt", "modulo", "OXY_UNICO", "filePath", "notas", "tipo", "OUTROS",
				"metadados", Map.of("numero", "1")));

		// Kind OUTROS has no metadata keys, so metadados is dropped, and without a tenant header
		// fullPath stays null; the record is still created with an id.
		Map<String, Object> semTenant = armazenar(headers(), arquivo, "nota.txt", "nota".getBytes(StandardCharsets.UTF_8)).getBody();

		assertThat(semTenant.get("fullPath")).isNull();
		assertThat(get("/rest/arquivos/" + semTenant.get("id")).getBody()).contains("\"metaDados\":[]");
	}

	@Test
	void signedUploadAndDownloadUrlsReachTheStorage() {
		String pasta = "anexos/" + unico();
		Map<?, ?> upload = tenantCall(HttpMethod.GET, "/rest/arquivos-storage/url/upload?modulo=OXY_UNICO&filePath=" + pasta
				+ "&fileName=anexo.txt&contentType=text/plain", null, Map.class).getBody();
		assertThat(upload.get("fullPath")).isEqualTo(TENANT + "/OXY_UNICO/" + pasta + "/anexo.txt");
		// The content goes straight to storage by PUT on the signed URL; the program is not part
		// of the transfer.
		externo.put(URI.create((String) upload.get("urlAssinada")), "conteudo do anexo");

		Map<?, ?> download = tenantCall(HttpMethod.GET, "/rest/arquivos-storage/url/download?fullPath=" + upload.get("fullPath")
				+ "&fileName=anexo.txt", null, Map.class).getBody();

		assertThat(externo.getForObject(URI.create((String) download.get("urlAssinada")), String.class)).isEqualTo("conteudo do anexo");
		// An unknown tipo such as 999 makes the single-upload URL request answer 404.
		assertThat(tenantCall(HttpMethod.GET, "/rest/arquivos-storage/url/upload-unico?tipo=999&fileName=a.pdf&contentType=application/pdf",
				null, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void multipartUploadJoinsThePartsInOrder() {
		String pasta = "grandes/" + unico();
		// Asks for two parts; each item carries its own signed URL and numeroParte plus the
		// uploadId and fullPath shared by the upload.
		List<Map<String, Object>> partes = tenantCall(HttpMethod.POST, "/rest/arquivos-storage/url/upload-multipart",
				Map.of("modulo", "OXY_UNICO", "filePath", pasta, "fileName", "video.bin", "quantidadeDePartes", 2), List.class).getBody();
		Map<String, String> etags = new HashMap<>();
		for (Map<String, Object> parte : partes) {
			ResponseEntity<Void> enviada = externo.exchange(URI.create((String) parte.get("urlAssinada")), HttpMethod.PUT,
					new HttpEntity<>(("parte" + parte.get("numeroParte")).getBytes(StandardCharsets.UTF_8)), Void.class);
			// Completing the upload needs each part's ETag, keyed by part number as text.
			etags.put(String.valueOf(parte.get("numeroParte")), enviada.getHeaders().getETag());
		}

		// uploadId and fullPath are read from the first part, since every part carries the same
		// ones.
		Map<?, ?> completo = tenantCall(HttpMethod.POST, "/rest/arquivos-storage/url/upload-multipart/complete",
				Map.of("uploadId", partes.get(0).get("uploadId"), "fullPath", partes.get(0).get("fullPath"), "partes", etags), Map.class).getBody();

		assertThat(completo.get("fullPath")).isEqualTo(TENANT + "/OXY_UNICO/" + pasta + "/video.bin");
		Map<?, ?> download = tenantCall(HttpMethod.GET, "/rest/arquivos-storage/url/download?fullPath=" + completo.get("fullPath")
				+ "&fileName=video.bin", null, Map.class).getBody();
		// "parte1parte2" proves the parts were joined in part-number order.
		assertThat(externo.getForObject(URI.create((String) download.get("urlAssinada")), String.class)).isEqualTo("parte1parte2");
	}

	/**
	 * Local overload that returns only the body as a Map; the inherited get(String) returns a
	 * ResponseEntity of String.
	 */
	private Map<?, ?> get(String path, Class<Map> type) {
		return call(HttpMethod.GET, path, null, type).getBody();
	}
}
