// Stands in for repository-api (report template repository of the platform): the templates lying in a folder.
package br.com.ralronex.stubs.server.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

/**
 * Each file of the templates folder is a report: engine type from the extension (jrxml JASPER, rpt
 * CRYSTAL, docx MODELO_DOCUMENTO), name from the file name, id derived from the file name, and for
 * jrxml the parameters it declares. POST adds a template to the folder.
 */
@RestController
@RequestMapping("/repository-api/api/reports")
public class ReportRepositoryController {

	private static final Map<String, String[]> ENGINES = Map.of("jrxml", new String[] { "JASPER", "Jasper" },
			"rpt", new String[] { "CRYSTAL", "Crystal" }, "docx", new String[] { "MODELO_DOCUMENTO", "Modelo Documento" });
	private static final Map<String, String> SYSTEM_PARAMS = Map.of("entidade", "ENTIDADE", "competencia", "COMPETENCIA",
			"exercicio", "EXERCICIO", "logged_username", "USUARIO", "username", "NOME_USUARIO");
	private static final Pattern PARAMETRO = Pattern.compile("<parameter\\s+([^>]*?)/?>");
	private static final Pattern ATRIBUTO = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final Path pasta;
	private final Map<UUID, String> descricoes = new ConcurrentHashMap<>();

	public ReportRepositoryController(@Value("${stubs.relatorios}") String pasta) {
		this.pasta = Path.of(pasta).toAbsolutePath().normalize();
	}

	public record Engine(String value, String descricao) {
	}

	public record Param(String name, String descricao, String inputType, Map<String, String> systemParamType,
			boolean required) {
	}

	public record Report(UUID id, String name, String descricao, Engine engineType, List<Param> params) {
	}

	@GetMapping("/{id}")
	public ResponseEntity<Report> findOne(@PathVariable UUID id) {
		return ResponseEntity.of(relatorios().stream().filter(r -> r.id().equals(id)).findFirst());
	}

	@GetMapping("/by-ids")
	public List<Report> findAllByIds(@RequestParam(required = false) List<UUID> ids) {
		return relatorios().stream().filter(r -> ids != null && ids.contains(r.id())).collect(Collectors.toList());
	}

	@GetMapping("/by-engine-type")
	public List<Report> findAllByEngineType(@RequestParam String engineType, @RequestParam(required = false) String reportName) {
		String nome = StringUtils.defaultString(reportName).toLowerCase(Locale.ROOT);
		return relatorios().stream()
				.filter(r -> r.engineType().value().equals(engineType))
				.filter(r -> r.name().toLowerCase(Locale.ROOT).contains(nome)
						|| StringUtils.defaultString(r.descricao()).toLowerCase(Locale.ROOT).contains(nome))
				.collect(Collectors.toList());
	}

	@GetMapping("/{id}/arquivo")
	public Resource arquivo(@PathVariable UUID id) {
		return arquivos().filter(p -> id(p).equals(id)).findFirst().map(FileSystemResource::new)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, id.toString()));
	}

	@PostMapping
	public Report salvar(@RequestParam MultipartFile file, @RequestParam(required = false) String descricao) throws IOException {
		String nome = FilenameUtils.getName(StringUtils.defaultString(file.getOriginalFilename()));
		if (!ENGINES.containsKey(FilenameUtils.getExtension(nome).toLowerCase(Locale.ROOT))) {
			throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Tipos aceitos: " + ENGINES.keySet());
		}
		Files.createDirectories(pasta);
		Path destino = pasta.resolve(nome);
		file.transferTo(destino);
		if (StringUtils.isNotBlank(descricao)) {
			descricoes.put(id(destino), descricao);
		}
		return relatorio(destino);
	}

	private List<Report> relatorios() {
		return arquivos().map(this::relatorio).collect(Collectors.toList());
	}

	private Stream<Path> arquivos() {
		if (!Files.isDirectory(pasta)) {
			return Stream.empty();
		}
		try (Stream<Path> lista = Files.list(pasta)) {
			return lista.filter(Files::isRegularFile)
					.filter(p -> ENGINES.containsKey(FilenameUtils.getExtension(p.toString()).toLowerCase(Locale.ROOT)))
					.sorted().collect(Collectors.toList()).stream();
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	private Report relatorio(Path arquivo) {
		String extensao = FilenameUtils.getExtension(arquivo.toString()).toLowerCase(Locale.ROOT);
		String[] engine = ENGINES.get(extensao);
		String nome = FilenameUtils.getBaseName(arquivo.toString());
		UUID id = id(arquivo);
		List<Param> params = "jrxml".equals(extensao) ? parametros(arquivo) : List.of();
		return new Report(id, nome, descricoes.getOrDefault(id, nome), new Engine(engine[0], engine[1]), params);
	}

	/** Parameters a user fills in: those not marked isForPrompting="false". */
	private static List<Param> parametros(Path jrxml) {
		String texto;
		try {
			texto = Files.readString(jrxml, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		List<Param> params = new ArrayList<>();
		Matcher parametro = PARAMETRO.matcher(texto);
		while (parametro.find()) {
			Map<String, String> atributos = new HashMap<>();
			Matcher atributo = ATRIBUTO.matcher(parametro.group(1));
			while (atributo.find()) {
				atributos.put(atributo.group(1), atributo.group(2));
			}
			String nome = atributos.get("name");
			if (nome == null || "false".equals(atributos.get("isForPrompting"))) {
				continue;
			}
			boolean inteiro = Arrays.asList("java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.math.BigInteger")
					.contains(atributos.get("class"));
			Map<String, String> sistema = Optional.ofNullable(SYSTEM_PARAMS.get(nome)).map(v -> Map.of("value", v)).orElse(null);
			params.add(new Param(nome, nome, inteiro ? "INTEGER" : "TEXT", sistema, sistema == null));
		}
		return params;
	}

	private static UUID id(Path arquivo) {
		return UUID.nameUUIDFromBytes(arquivo.getFileName().toString().getBytes(StandardCharsets.UTF_8));
	}
}
