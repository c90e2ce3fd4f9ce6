// Stand-in for the object storage behind arquivos-api and ged-api: objects on disk and signed URLs to them.
package br.com.ralronex.stubs.server.storage;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;
import org.springframework.web.util.UriUtils;

/**
 * An object lives at {@code <armazenamento>/<area>/<bucket>/<key>}; its metadata (contentType,
 * dataCriacao, ...) in {@code <armazenamento>/<area>-meta/<bucket>/<key>.json}.
 */
@Component
public class ObjetoStorage {

	public static final String CONTENT_TYPE = "contentType";
	public static final String DATA_CRIACAO = "dataCriacao";
	public static final String MD5 = "md5";

	private final Path raiz;
	private final String urlPublica;
	private final byte[] segredo;
	private final ObjectMapper mapper;

	public ObjetoStorage(@Value("${stubs.armazenamento}") String armazenamento, @Value("${stubs.url-publica}") String urlPublica,
			@Value("${stubs.segredo}") String segredo, ObjectMapper mapper) {
		this.raiz = Path.of(armazenamento).toAbsolutePath().normalize();
		this.urlPublica = urlPublica.replaceAll("/+$", "");
		this.segredo = segredo.getBytes(StandardCharsets.UTF_8);
		this.mapper = mapper;
	}

	public record Objeto(Path conteudo, Map<String, String> meta) {

		public String contentType() {
			return meta.getOrDefault(CONTENT_TYPE, MediaType.APPLICATION_OCTET_STREAM_VALUE);
		}

		public LocalDateTime dataCriacao() {
			return Optional.ofNullable(meta.get(DATA_CRIACAO)).map(LocalDateTime::parse).orElse(null);
		}

		public long tamanho() {
			try {
				return Files.size(conteudo);
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}
	}

	/** Writes (or overwrites) the object; dataCriacao is the time of this write. */
	public Objeto gravar(String area, String bucket, String key, InputStream conteudo, Map<String, String> meta) {
		if (key == null || key.isBlank() || key.endsWith("/")) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Nome do objeto inválido: " + key);
		}
		Path destino = caminho(area, bucket, key);
		Map<String, String> metadados = new LinkedHashMap<>(meta);
		metadados.values().removeIf(v -> v == null);
		metadados.putIfAbsent(CONTENT_TYPE, tipoPorNome(key, null));
		metadados.put(DATA_CRIACAO, LocalDateTime.now().withNano(0).toString());
		try {
			Files.createDirectories(destino.getParent());
			Path temp = Files.createTempFile(destino.getParent(), ".upload", ".tmp");
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			try (InputStream in = new DigestInputStream(conteudo, md5)) {
				Files.copy(in, temp, StandardCopyOption.REPLACE_EXISTING);
			}
			metadados.put(MD5, Hex.encodeHexString(md5.digest()));
			Files.move(temp, destino, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			Path arquivoMeta = caminhoMeta(area, bucket, key);
			Files.createDirectories(arquivoMeta.getParent());
			mapper.writeValue(arquivoMeta.toFile(), metadados);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException(ex);
		}
		return new Objeto(destino, metadados);
	}

	public Optional<Objeto> buscar(String area, String bucket, String key) {
		Path conteudo = caminho(area, bucket, key);
		if (!Files.isRegularFile(conteudo)) {
			return Optional.empty();
		}
		Path arquivoMeta = caminhoMeta(area, bucket, key);
		Map<String, String> meta = new HashMap<>();
		try {
			if (Files.isRegularFile(arquivoMeta)) {
				meta.putAll(mapper.readValue(arquivoMeta.toFile(), new TypeReference<Map<String, String>>() {
				}));
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		return Optional.of(new Objeto(conteudo, meta));
	}

	public boolean remover(String area, String bucket, String key) {
		try {
			Files.deleteIfExists(caminhoMeta(area, bucket, key));
			return Files.deleteIfExists(caminho(area, bucket, key));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/** Keys of the bucket that start with the prefix, "/"-separated. */
	public List<String> listar(String area, String bucket, String prefixo) {
		Path base = caminho(area, bucket, "");
		if (!Files.isDirectory(base)) {
			return List.of();
		}
		try (Stream<Path> arquivos = Files.walk(base)) {
			return arquivos.filter(Files::isRegularFile)
					.map(p -> base.relativize(p).toString().replace('\\', '/'))
					.filter(k -> !k.substring(k.lastIndexOf('/') + 1).startsWith(".upload"))
					.filter(k -> k.startsWith(prefixo == null ? "" : prefixo))
					.sorted()
					.collect(Collectors.toList());
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/** Folder for work files of the area (e.g. parts of multipart uploads). */
	public Path pastaTrabalho(String area, String nome) {
		return dentro(raiz.resolve(area + "-work"), nome);
	}

	/**
	 * URL of this server at {@code caminho} (its segments are encoded), with the query parameters
	 * and an {@code assinatura} over method, path, parameters and expiry.
	 */
	public String urlAssinada(String metodo, String caminho, Map<String, String> parametros, long expiraSegundos) {
		Map<String, String> query = new LinkedHashMap<>(parametros);
		query.values().removeIf(v -> v == null);
		query.put("expira", String.valueOf(Instant.now().getEpochSecond() + expiraSegundos));
		query.put("assinatura", assinar(metodo, caminho, query));
		String segmentos = Arrays.stream(caminho.split("/"))
				.map(s -> UriUtils.encodePathSegment(s, StandardCharsets.UTF_8))
				.collect(Collectors.joining("/"));
		return urlPublica + segmentos + "?" + query.entrySet().stream()
				.map(e -> e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
				.collect(Collectors.joining("&"));
	}

	/** Refuses (403) a URL whose signature does not match or that has expired. */
	public void validarAssinatura(String metodo, String caminho, Map<String, String> query) {
		Map<String, String> parametros = new LinkedHashMap<>(query);
		String assinatura = parametros.remove("assinatura");
		long expira;
		try {
			expira = Long.parseLong(parametros.getOrDefault("expira", "0"));
		} catch (NumberFormatException ex) {
			expira = 0;
		}
		if (assinatura == null || !MessageDigest.isEqual(assinatura.getBytes(StandardCharsets.UTF_8),
				assinar(metodo, caminho, parametros).getBytes(StandardCharsets.UTF_8))) {
			throw new ResponseStatusException(HttpStatus.FORBIDDEN, "Assinatura inválida");
		}
		if (expira < Instant.now().getEpochSecond()) {
			throw new ResponseStatusException(HttpStatus.FORBIDDEN, "URL expirada");
		}
	}

	public String hmac(String texto) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(segredo, "HmacSHA256"));
			return Hex.encodeHexString(mac.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** A MIME type given as such, else guessed from the file name, else octet-stream. */
	public static String tipoPorNome(String nome, String tipoInformado) {
		if (tipoInformado != null && tipoInformado.contains("/")) {
			return tipoInformado;
		}
		return MediaTypeFactory.getMediaType(nome == null ? "" : nome)
				.orElse(MediaType.APPLICATION_OCTET_STREAM).toString();
	}

	private String assinar(String metodo, String caminho, Map<String, String> parametros) {
		String parametrosOrdenados = parametros.entrySet().stream()
				.sorted(Map.Entry.comparingByKey())
				.map(e -> e.getKey() + "=" + e.getValue())
				.collect(Collectors.joining("&"));
		return hmac(metodo + "\n" + caminho + "\n" + parametrosOrdenados);
	}

	private Path caminho(String area, String bucket, String key) {
		return dentro(dentro(raiz.resolve(area), exigir(bucket)), key);
	}

	private Path caminhoMeta(String area, String bucket, String key) {
		return dentro(dentro(raiz.resolve(area + "-meta"), exigir(bucket)), key + ".json");
	}

	private static String exigir(String bucket) {
		if (bucket == null || bucket.isBlank() || bucket.contains("/")) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Tenant/bucket inválido: " + bucket);
		}
		return bucket;
	}

	/** Resolves a relative name under the base; names that leave the base ("..") are refused. */
	private static Path dentro(Path base, String nome) {
		Path caminho = base.resolve(nome == null ? "" : nome.replaceAll("^/+", "")).normalize();
		if (!caminho.startsWith(base)) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Caminho inválido: " + nome);
		}
		return caminho;
	}
}
