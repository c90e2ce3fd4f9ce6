// Stands in for ged-api (document storage of the platform): objects by bucket/key with presigned URLs and SSE-C keys.
package br.com.ralronex.stubs.server.ged;

import br.com.ralronex.stubs.server.storage.ObjetoStorage;
import br.com.ralronex.stubs.server.storage.ObjetoStorage.Objeto;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Secure objects need the customer key headers (x-amz-server-side-encryption-customer-*) on the
 * presigned PUT and GET; the key is derived from bucket and key, so upload and download get the
 * same one. An object uploaded with an owner is served only to that owner.
 */
@RestController
@RequestMapping("/ged-api")
@RequiredArgsConstructor
public class GedController {

	private static final String AREA = "ged";
	private static final long EXPIRA = 3600;
	private static final String ALGORITMO = "AES256";
	private static final String SSE = "x-amz-server-side-encryption-customer-";
	private static final String OWNER = "owner";
	private static final String SEGURO = "seguro";

	private final ObjetoStorage storage;

	public record FileToUploadRequest(String modulo, String owner, String key, String fileName, Boolean secure) {
	}

	public record FileDTO(String url, String key, String mimeType, Boolean secure, String customerAlgorithm,
			String customerKey, String customerKeyMD5) {
	}

	public record FileCopyDTO(String bucket, String key) {
	}

	@PostMapping("/api/file/url-to-upload")
	public FileDTO urlToUpload(@RequestBody FileToUploadRequest request, @RequestParam String bucket) {
		if (StringUtils.isBlank(request.key())) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "key não informada");
		}
		boolean seguro = Boolean.TRUE.equals(request.secure());
		String mimeType = ObjetoStorage.tipoPorNome(StringUtils.defaultIfBlank(request.fileName(), request.key()), null);
		Map<String, String> parametros = new HashMap<>(Map.of(SEGURO, String.valueOf(seguro), "tipo", mimeType));
		if (StringUtils.isNotBlank(request.owner())) {
			parametros.put(OWNER, request.owner());
		}
		String url = storage.urlAssinada("PUT", caminho(bucket, request.key()), parametros, EXPIRA);
		return arquivo(url, bucket, request.key(), mimeType, seguro);
	}

	@GetMapping("/api/file/url-download-by-key")
	public FileDTO urlDownloadByKey(@RequestParam String bucket, @RequestParam String key,
			@RequestParam(defaultValue = "false") Boolean secure, @RequestParam(required = false) String owner,
			@RequestParam(defaultValue = "true") Boolean attachment) {
		Objeto objeto = objeto(bucket, key);
		String dono = objeto.meta().get(OWNER);
		if (dono != null && !dono.equals(owner)) {
			throw new ResponseStatusException(HttpStatus.FORBIDDEN, "Arquivo de outro owner");
		}
		boolean seguro = Boolean.parseBoolean(objeto.meta().get(SEGURO));
		String url = storage.urlAssinada("GET", caminho(bucket, key),
				Map.of(SEGURO, String.valueOf(seguro), "disposicao", attachment ? "attachment" : "inline"), EXPIRA);
		return arquivo(url, bucket, key, objeto.contentType(), seguro);
	}

	@PutMapping("/objetos/{bucket}/{*key}")
	public ResponseEntity<Void> enviar(@PathVariable String bucket, @PathVariable String key,
			@RequestParam Map<String, String> query, @RequestHeader HttpHeaders headers, HttpServletRequest request)
			throws IOException {
		key = StringUtils.removeStart(key, "/");
		storage.validarAssinatura("PUT", caminho(bucket, key), query);
		validarChave(bucket, key, query, headers);
		Map<String, String> meta = new HashMap<>(Map.of(SEGURO, query.get(SEGURO),
				ObjetoStorage.CONTENT_TYPE, StringUtils.defaultIfBlank(query.get("tipo"), request.getContentType())));
		if (query.containsKey(OWNER)) {
			meta.put(OWNER, query.get(OWNER));
		}
		Objeto objeto = storage.gravar(AREA, bucket, key, request.getInputStream(), meta);
		return ResponseEntity.ok().eTag(objeto.meta().get(ObjetoStorage.MD5)).build();
	}

	@GetMapping("/objetos/{bucket}/{*key}")
	public ResponseEntity<Resource> baixar(@PathVariable String bucket, @PathVariable String key,
			@RequestParam Map<String, String> query, @RequestHeader HttpHeaders headers) {
		key = StringUtils.removeStart(key, "/");
		storage.validarAssinatura("GET", caminho(bucket, key), query);
		validarChave(bucket, key, query, headers);
		Objeto objeto = objeto(bucket, key);
		ContentDisposition disposicao = ContentDisposition.builder(query.getOrDefault("disposicao", "attachment"))
				.filename(objeto.conteudo().getFileName().toString(), StandardCharsets.UTF_8).build();
		return ResponseEntity.ok().contentType(MediaType.parseMediaType(objeto.contentType()))
				.header(HttpHeaders.CONTENT_DISPOSITION, disposicao.toString())
				.body(new FileSystemResource(objeto.conteudo()));
	}

	/** PNG of at most 200 px on the longer side; only for images. */
	@GetMapping(value = "/api/file/thumbnail-by-key", produces = MediaType.IMAGE_PNG_VALUE)
	public byte[] thumbnailByKey(@RequestParam String bucket, @RequestParam String key,
			@RequestParam(required = false) Boolean secure) throws IOException {
		BufferedImage imagem;
		try (InputStream in = Files.newInputStream(objeto(bucket, key).conteudo())) {
			imagem = ImageIO.read(in);
		}
		if (imagem == null) {
			throw new ResponseStatusException(HttpStatus.UNSUPPORTED_MEDIA_TYPE, "O arquivo não é uma imagem");
		}
		double escala = Math.min(1d, 200d / Math.max(imagem.getWidth(), imagem.getHeight()));
		int largura = Math.max(1, (int) (imagem.getWidth() * escala));
		int altura = Math.max(1, (int) (imagem.getHeight() * escala));
		BufferedImage miniatura = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_ARGB);
		miniatura.getGraphics().drawImage(imagem.getScaledInstance(largura, altura, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		ImageIO.write(miniatura, "png", saida);
		return saida.toByteArray();
	}

	@GetMapping("/api/file/copy-by-key")
	public FileCopyDTO copyByKey(@RequestParam String bucket, @RequestParam String key,
			@RequestParam(required = false) Boolean secure, @RequestParam String newKey) throws IOException {
		Objeto origem = objeto(bucket, key);
		storage.gravar(AREA, bucket, newKey, Files.newInputStream(origem.conteudo()), origem.meta());
		return new FileCopyDTO(bucket, newKey);
	}

	@DeleteMapping("/api/file/delete-by-key")
	public void deleteByKey(@RequestParam String bucket, @RequestParam String key) {
		storage.remover(AREA, bucket, key);
	}

	@GetMapping(value = "/api/file/exists-by-key", produces = MediaType.TEXT_PLAIN_VALUE)
	public String existsByKey(@RequestParam String bucket, @RequestParam String key,
			@RequestParam(required = false) Boolean secure) {
		return String.valueOf(storage.buscar(AREA, bucket, key).isPresent());
	}

	@GetMapping("/api/file/list-by-prefix")
	public List<String> listByPrefix(@RequestParam String bucket, @RequestParam(required = false) String prefix) {
		return storage.listar(AREA, bucket, prefix);
	}

	private FileDTO arquivo(String url, String bucket, String key, String mimeType, boolean seguro) {
		if (!seguro) {
			return new FileDTO(url, key, mimeType, false, null, null, null);
		}
		byte[] chave = chave(bucket, key);
		return new FileDTO(url, key, mimeType, true, ALGORITMO, Base64.getEncoder().encodeToString(chave),
				Base64.getEncoder().encodeToString(DigestUtils.md5(chave)));
	}

	/** Customer key of the object: 256 bits derived from the server key, bucket and object key. */
	private byte[] chave(String bucket, String key) {
		try {
			return Hex.decodeHex(storage.hmac("sse-c\n" + bucket + "\n" + key));
		} catch (org.apache.commons.codec.DecoderException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void validarChave(String bucket, String key, Map<String, String> query, HttpHeaders headers) {
		if (!Boolean.parseBoolean(query.get(SEGURO))) {
			return;
		}
		String esperada = Base64.getEncoder().encodeToString(chave(bucket, key));
		if (!ALGORITMO.equals(headers.getFirst(SSE + "algorithm")) || !esperada.equals(headers.getFirst(SSE + "key"))
				|| !Base64.getEncoder().encodeToString(DigestUtils.md5(Base64.getDecoder().decode(esperada)))
						.equals(headers.getFirst(SSE + "key-MD5"))) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Chave de criptografia (SSE-C) ausente ou inválida");
		}
	}

	private Objeto objeto(String bucket, String key) {
		return storage.buscar(AREA, bucket, key).orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, key));
	}

	private static String caminho(String bucket, String key) {
		return "/ged-api/objetos/" + bucket + "/" + key;
	}
}
