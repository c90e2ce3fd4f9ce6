// Stands in for arquivos-api (object storage of the platform): objects by tenant/fullPath, signed URLs, multipart uploads.
package br.com.ralronex.stubs.server.arquivos;

import br.com.ralronex.stubs.server.storage.ObjetoStorage;
import br.com.ralronex.stubs.server.storage.ObjetoStorage.Objeto;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * fullPath = tenant/modulo/filePath/fileName. Objects are kept per tenant; the signed URLs point at
 * this server ({@code /arquivos-api/objetos/...}, {@code /arquivos-api/multipart/...}).
 */
@RestController
@RequestMapping("/arquivos-api")
@RequiredArgsConstructor
public class ArquivosController {

	private static final String AREA = "arquivos";
	private static final long EXPIRA_UPLOAD = 3600;
	private static final long EXPIRA_PARTE = 86400;

	private final ObjetoStorage storage;
	private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

	/** A multipart upload in progress; etags of the parts received so far. */
	private record Upload(String tenant, String fullPath, String contentType, int partes, Map<Integer, String> etags) {
	}

	public record Arquivo(String fullPath, String filePath, String fileName, String contentType, Long tamanho,
			LocalDateTime dataCriacao) {
	}

	public record ArquivoUrl(String urlAssinada, String fullPath, LocalDateTime dataCriacao) {
	}

	public record ArquivoMultipartUrl(String uploadId, String fullPath, Integer numeroParte, String urlAssinada) {
	}

	@GetMapping("/api/arquivos/conteudo")
	public ResponseEntity<Resource> conteudo(@RequestParam String tenant, @RequestParam String fullPath) {
		Objeto objeto = storage.buscar(AREA, tenant, fullPath)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, fullPath));
		return ResponseEntity.ok().contentType(MediaType.parseMediaType(objeto.contentType()))
				.contentLength(objeto.tamanho()).body(new FileSystemResource(objeto.conteudo()));
	}

	@PostMapping("/api/arquivos")
	public Arquivo criar(@RequestParam String tenant, @RequestParam String modulo,
			@RequestParam(required = false) String filePath, @RequestParam String fileName,
			@RequestParam(required = false) String contentType, HttpServletRequest request) throws IOException {
		return gravar(tenant, fullPath(tenant, modulo, filePath, fileName), contentType, request.getInputStream());
	}

	/** Overwrites the object at fileFullPath (or at the path built from the other fields). */
	@PutMapping("/api/arquivos")
	public Arquivo atualizar(@RequestParam String tenant, @RequestParam String modulo,
			@RequestParam(required = false) String filePath, @RequestParam(required = false) String fileName,
			@RequestParam(required = false) String fileFullPath, @RequestParam(required = false) String contentType,
			HttpServletRequest request) throws IOException {
		String fullPath = StringUtils.isNotBlank(fileFullPath) ? fileFullPath : fullPath(tenant, modulo, filePath, fileName);
		return gravar(tenant, fullPath, contentType, request.getInputStream());
	}

	@PostMapping("/api/arquivos/url/upload")
	public ArquivoUrl urlUpload(@RequestBody JsonNode request) {
		String tenant = tenant(request);
		String fileName = texto(request, "fileName");
		String fullPath = fullPath(tenant, texto(request, "modulo"), texto(request, "filePath"), fileName);
		String url = storage.urlAssinada("PUT", caminhoObjeto(tenant, fullPath),
				Map.of("tipo", ObjetoStorage.tipoPorNome(fileName, texto(request, "contentType"))), EXPIRA_UPLOAD);
		return new ArquivoUrl(url, fullPath, LocalDateTime.now().withNano(0));
	}

	@PostMapping("/api/arquivos/url/download")
	public ArquivoUrl urlDownload(@RequestBody JsonNode request) {
		String tenant = tenant(request);
		String fullPath = exigir(texto(request, "fullPath"), "fullPath");
		long expira = request.path("expiresSeconds").asLong(3600);
		String disposicao = StringUtils.defaultIfBlank(texto(request, "contentDisposition"), "ATTACHMENT");
		String nome = StringUtils.defaultIfBlank(texto(request, "fileName"), StringUtils.substringAfterLast("/" + fullPath, "/"));
		String url = storage.urlAssinada("GET", caminhoObjeto(tenant, fullPath),
				Map.of("disposicao", disposicao.toLowerCase(), "nome", nome), expira > 0 ? expira : 3600);
		LocalDateTime dataCriacao = storage.buscar(AREA, tenant, fullPath).map(Objeto::dataCriacao).orElse(null);
		return new ArquivoUrl(url, fullPath, dataCriacao);
	}

	@GetMapping("/objetos/{tenant}/{*fullPath}")
	public ResponseEntity<Resource> baixar(@PathVariable String tenant, @PathVariable String fullPath,
			@RequestParam Map<String, String> query) {
		String caminho = caminhoObjeto(tenant, fullPath);
		storage.validarAssinatura("GET", caminho, query);
		Objeto objeto = storage.buscar(AREA, tenant, fullPath)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, fullPath));
		ContentDisposition disposicao = ContentDisposition.builder(query.getOrDefault("disposicao", "attachment"))
				.filename(query.getOrDefault("nome", objeto.conteudo().getFileName().toString()), StandardCharsets.UTF_8)
				.build();
		return ResponseEntity.ok().contentType(MediaType.parseMediaType(objeto.contentType()))
				.contentLength(objeto.tamanho()).header(HttpHeaders.CONTENT_DISPOSITION, disposicao.toString())
				.body(new FileSystemResource(objeto.conteudo()));
	}

	@PutMapping("/objetos/{tenant}/{*fullPath}")
	public ResponseEntity<Void> enviar(@PathVariable String tenant, @PathVariable String fullPath,
			@RequestParam Map<String, String> query, HttpServletRequest request) throws IOException {
		storage.validarAssinatura("PUT", caminhoObjeto(tenant, fullPath), query);
		String tipo = StringUtils.defaultIfBlank(query.get("tipo"), request.getContentType());
		Objeto objeto = storage.gravar(AREA, tenant, fullPath, request.getInputStream(),
				Map.of(ObjetoStorage.CONTENT_TYPE, ObjetoStorage.tipoPorNome(fullPath, tipo)));
		return ResponseEntity.ok().eTag(objeto.meta().get(ObjetoStorage.MD5)).build();
	}

	@PostMapping("/api/arquivos/multipart")
	public List<ArquivoMultipartUrl> multipart(@RequestBody JsonNode request) {
		String tenant = tenant(request);
		String fileName = texto(request, "fileName");
		String fullPath = fullPath(tenant, texto(request, "modulo"), texto(request, "filePath"), fileName);
		int partes = request.path("quantidadeDePartes").asInt(0);
		if (partes < 1 || partes > 10000) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "quantidadeDePartes deve ficar entre 1 e 10000");
		}
		String uploadId = UUID.randomUUID().toString();
		uploads.put(uploadId, new Upload(tenant, fullPath, ObjetoStorage.tipoPorNome(fileName, texto(request, "contentType")),
				partes, new ConcurrentHashMap<>()));
		return IntStream.rangeClosed(1, partes)
				.mapToObj(n -> new ArquivoMultipartUrl(uploadId, fullPath, n,
						storage.urlAssinada("PUT", caminhoParte(uploadId, n), Map.of(), EXPIRA_PARTE)))
				.collect(Collectors.toList());
	}

	@PutMapping("/multipart/{uploadId}/{numeroParte}")
	public ResponseEntity<Void> enviarParte(@PathVariable String uploadId, @PathVariable int numeroParte,
			@RequestParam Map<String, String> query, HttpServletRequest request) throws IOException {
		storage.validarAssinatura("PUT", caminhoParte(uploadId, numeroParte), query);
		Upload upload = upload(uploadId);
		if (numeroParte < 1 || numeroParte > upload.partes()) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Parte fora do intervalo: " + numeroParte);
		}
		Path parte = storage.pastaTrabalho(AREA, uploadId).resolve(String.valueOf(numeroParte));
		Files.createDirectories(parte.getParent());
		try (InputStream in = request.getInputStream()) {
			FileUtils.copyInputStreamToFile(in, parte.toFile());
		}
		String etag;
		try (InputStream in = Files.newInputStream(parte)) {
			etag = DigestUtils.md5Hex(in);
		}
		upload.etags().put(numeroParte, etag);
		return ResponseEntity.ok().eTag(etag).build();
	}

	/** Joins the parts in order; each ETag sent must match the part received. */
	@PostMapping("/api/arquivos/multipart/finalizar")
	public Arquivo finalizar(@RequestBody JsonNode request) throws IOException {
		String uploadId = exigir(texto(request, "uploadId"), "uploadId");
		Upload upload = uploadDoTenant(uploadId, request);
		List<Path> partes = new ArrayList<>();
		for (int n = 1; n <= upload.partes(); n++) {
			String recebida = upload.etags().get(n);
			JsonNode informada = request.path("partes").path(String.valueOf(n));
			if (recebida == null) {
				throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Parte " + n + " não foi enviada");
			}
			if (!informada.isMissingNode() && !informada.isNull()
					&& !recebida.equals(StringUtils.strip(informada.asText(), "\" "))) {
				throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "ETag da parte " + n + " não confere");
			}
			partes.add(storage.pastaTrabalho(AREA, uploadId).resolve(String.valueOf(n)));
		}
		List<InputStream> streams = new ArrayList<>();
		for (Path parte : partes) {
			streams.add(Files.newInputStream(parte));
		}
		Arquivo arquivo = gravar(upload.tenant(), upload.fullPath(), upload.contentType(),
				new SequenceInputStream(Collections.enumeration(streams)));
		descartar(uploadId);
		return arquivo;
	}

	@PostMapping("/api/arquivos/multipart/abortar")
	public void abortar(@RequestBody JsonNode request) {
		String uploadId = exigir(texto(request, "uploadId"), "uploadId");
		uploadDoTenant(uploadId, request);
		descartar(uploadId);
	}

	private Arquivo gravar(String tenant, String fullPath, String contentType, InputStream conteudo) {
		Objeto objeto = storage.gravar(AREA, tenant, fullPath, conteudo,
				Map.of(ObjetoStorage.CONTENT_TYPE, ObjetoStorage.tipoPorNome(fullPath, contentType)));
		String filePath = fullPath.contains("/") ? StringUtils.substringBeforeLast(fullPath, "/") : "";
		return new Arquivo(fullPath, filePath, StringUtils.substringAfterLast("/" + fullPath, "/"), objeto.contentType(),
				objeto.tamanho(), objeto.dataCriacao());
	}

	private Upload upload(String uploadId) {
		Upload upload = uploads.get(uploadId);
		if (upload == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Upload desconhecido: " + uploadId);
		}
		return upload;
	}

	private Upload uploadDoTenant(String uploadId, JsonNode request) {
		Upload upload = upload(uploadId);
		String fullPath = texto(request, "fullPath");
		if (!upload.tenant().equals(tenant(request)) || (fullPath != null && !fullPath.equals(upload.fullPath()))) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Upload " + uploadId + " não pertence a este arquivo");
		}
		return upload;
	}

	private void descartar(String uploadId) {
		uploads.remove(uploadId);
		FileUtils.deleteQuietly(storage.pastaTrabalho(AREA, uploadId).toFile());
	}

	private static String fullPath(String tenant, String modulo, String filePath, String fileName) {
		exigir(fileName, "fileName");
		return Stream.of(tenant, modulo, filePath, fileName)
				.filter(StringUtils::isNotBlank)
				.flatMap(parte -> Stream.of(parte.split("/")))
				.filter(StringUtils::isNotBlank)
				.collect(Collectors.joining("/"));
	}

	private static String caminhoObjeto(String tenant, String fullPath) {
		return "/arquivos-api/objetos/" + tenant + "/" + StringUtils.removeStart(fullPath, "/");
	}

	private static String caminhoParte(String uploadId, int numeroParte) {
		return "/arquivos-api/multipart/" + uploadId + "/" + numeroParte;
	}

	private static String tenant(JsonNode request) {
		return exigir(request.path("tenant").path("tenantId").textValue(), "tenant");
	}

	private static String texto(JsonNode request, String campo) {
		JsonNode valor = request.get(campo);
		return valor == null || valor.isNull() ? null : valor.asText();
	}

	private static String exigir(String valor, String campo) {
		if (StringUtils.isBlank(valor)) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, campo + " não informado");
		}
		return valor;
	}
}
