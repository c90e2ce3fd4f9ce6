// Stands in for folha-api (payroll of the platform): lotações (organisational units) and their people kept in memory.
package br.com.ralronex.stubs.server.folha;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/** Lotações are added with PUT /folha-api/api/lotacoes/{codigo}?entidade= and answered per entidade. */
@RestController
@RequestMapping("/folha-api/api/lotacoes")
public class LotacaoController {

	private static final Pattern TERMO_RSQL = Pattern.compile("==\\s*['\"]?\\**([^'\"*]*)\\**['\"]?");

	private final Map<String, Lotacao> lotacoes = new ConcurrentHashMap<>();

	public record PessoaLotacao(Long id, String cpf, String nome) {
	}

	public record Lotacao(Long entidade, String codigoLotacao, String nome, PessoaLotacao responsavel,
			List<PessoaLotacao> pessoas) {
	}

	public record UnicoLotacao(Long entidade, String codigoLotacao, String nome) {
	}

	public record PessoaPertence(String cpf, List<String> codigosLotacao) {
	}

	public record PessoasPesquisa(String search, List<String> unidades) {
	}

	public record Pagina<T>(List<T> content, long totalElements, int number, int size) {
	}

	@PutMapping("/{codigo}")
	public UnicoLotacao salvar(@PathVariable String codigo, @RequestParam Long entidade, @RequestBody Lotacao lotacao) {
		List<PessoaLotacao> pessoas = lotacao.pessoas() == null ? List.of() : lotacao.pessoas();
		lotacoes.put(chave(entidade, codigo), new Lotacao(entidade, codigo, lotacao.nome(), lotacao.responsavel(), pessoas));
		return resumo(lotacoes.get(chave(entidade, codigo)));
	}

	@GetMapping("/codigo/{codigo}")
	public UnicoLotacao porCodigo(@PathVariable String codigo, @RequestParam Long entidade) {
		return resumo(lotacao(entidade, codigo));
	}

	@GetMapping("/by-cpf/{cpf}")
	public UnicoLotacao porCpf(@PathVariable String cpf, @RequestParam Long entidade) {
		return daEntidade(entidade).filter(l -> l.pessoas().stream().anyMatch(p -> mesmoCpf(p, cpf))).findFirst()
				.map(LotacaoController::resumo)
				.orElseThrow(() -> new ResponseStatusException(HttpStatus.NOT_FOUND, "Pessoa sem lotação: " + cpf));
	}

	@PostMapping("/pessoa-pertence")
	public Boolean pertence(@RequestBody PessoaPertence dto, @RequestParam Long entidade) {
		List<String> codigos = dto.codigosLotacao() == null ? List.of() : dto.codigosLotacao();
		return daEntidade(entidade).filter(l -> codigos.contains(l.codigoLotacao()))
				.anyMatch(l -> l.pessoas().stream().anyMatch(p -> mesmoCpf(p, dto.cpf())));
	}

	@GetMapping("/codigo/{codigo}/pessoas")
	public Pagina<PessoaLotacao> pessoas(@PathVariable String codigo, @RequestParam(required = false) String search,
			@RequestParam Long entidade, @RequestParam(defaultValue = "0") int page, @RequestParam(defaultValue = "20") int size) {
		return pagina(lotacao(entidade, codigo).pessoas().stream().filter(contem(search)).collect(Collectors.toList()), page, size);
	}

	@GetMapping("/codigo/{codigo}/responsavel")
	public PessoaLotacao responsavel(@PathVariable String codigo, @RequestParam Long entidade) {
		PessoaLotacao responsavel = lotacao(entidade, codigo).responsavel();
		if (responsavel == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Lotação sem responsável: " + codigo);
		}
		return responsavel;
	}

	/** The RSQL the application sends ({@code codigoLotacao=='*x*' or nome=='*x*'}) is read as "code or name contains x". */
	@GetMapping("/search")
	public Pagina<UnicoLotacao> search(@RequestParam(required = false) String search, @RequestParam Long entidade,
			@RequestParam(defaultValue = "0") int page, @RequestParam(defaultValue = "20") int size) {
		List<String> termos = new ArrayList<>();
		Matcher termo = TERMO_RSQL.matcher(StringUtils.defaultString(search));
		while (termo.find()) {
			termos.add(termo.group(1).toLowerCase(Locale.ROOT));
		}
		List<UnicoLotacao> encontradas = daEntidade(entidade)
				.filter(l -> termos.isEmpty() || termos.stream().anyMatch(t -> texto(l.codigoLotacao()).contains(t)
						|| texto(l.nome()).contains(t)))
				.map(LotacaoController::resumo).collect(Collectors.toList());
		return pagina(encontradas, page, size);
	}

	@PostMapping("/pessoas/search")
	public Pagina<PessoaLotacao> pessoasDasLotacoes(@RequestBody PessoasPesquisa pesquisa, @RequestParam Long entidade,
			@RequestParam(defaultValue = "0") int page, @RequestParam(defaultValue = "20") int size) {
		List<String> unidades = pesquisa.unidades() == null ? List.of() : pesquisa.unidades();
		return pagina(daEntidade(entidade).filter(l -> unidades.contains(l.codigoLotacao()))
				.flatMap(l -> l.pessoas().stream()).filter(contem(pesquisa.search())).distinct()
				.collect(Collectors.toList()), page, size);
	}

	private Stream<Lotacao> daEntidade(Long entidade) {
		return lotacoes.values().stream().filter(l -> Objects.equals(l.entidade(), entidade))
				.sorted((a, b) -> a.codigoLotacao().compareTo(b.codigoLotacao()));
	}

	private Lotacao lotacao(Long entidade, String codigo) {
		Lotacao lotacao = lotacoes.get(chave(entidade, codigo));
		if (lotacao == null) {
			throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Lotação não encontrada: " + codigo);
		}
		return lotacao;
	}

	private static UnicoLotacao resumo(Lotacao lotacao) {
		return new UnicoLotacao(lotacao.entidade(), lotacao.codigoLotacao(), lotacao.nome());
	}

	private static Predicate<PessoaLotacao> contem(String search) {
		String termo = texto(search);
		return p -> termo.isEmpty() || texto(p.nome()).contains(termo) || texto(p.cpf()).contains(termo);
	}

	private static boolean mesmoCpf(PessoaLotacao pessoa, String cpf) {
		return StringUtils.isNotEmpty(StringUtils.getDigits(cpf))
				&& StringUtils.getDigits(pessoa.cpf()).equals(StringUtils.getDigits(cpf));
	}

	private static String texto(String valor) {
		return StringUtils.defaultString(valor).trim().toLowerCase(Locale.ROOT);
	}

	private static <T> Pagina<T> pagina(List<T> todos, int page, int size) {
		int tamanho = Math.max(1, size);
		int inicio = Math.min(todos.size(), Math.max(0, page) * tamanho);
		return new Pagina<>(todos.subList(inicio, Math.min(todos.size(), inicio + tamanho)), todos.size(), page, tamanho);
	}

	private static String chave(Long entidade, String codigo) {
		return entidade + "|" + codigo;
	}
}
