// Stands in for tributos-api (tax system of the platform): persons and their "cadastro avulso" kept in memory.
package br.com.ralronex.stubs.server.tributos;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * A person is known by CPF/CNPJ, or by the id of the cadastro único when it has none (foreigners).
 * Asking for the cadastro avulso of a person registers the person first; asking twice returns the
 * same cadastro.
 */
@RestController
@RequestMapping("/tributos-api/api/cadastros-avulso")
public class CadastroAvulsoController {

	/** tipoCadastro of a cadastro avulso. */
	private static final long TIPO_CADASTRO_AVULSO = 9L;

	private final Map<String, Pessoa> pessoas = new ConcurrentHashMap<>();
	private final AtomicLong sequenciaPessoa = new AtomicLong();
	private final AtomicLong sequenciaCadastro = new AtomicLong();

	private record Pessoa(Long pessoaId, String cnpjCpf, String nome, Long cadastroGeral) {
	}

	public record Status(Boolean pessoaCadastrada, Boolean possuiCadastroAvulso, Long cadastroGeral) {
	}

	public record CadastroGeral(Long tipoCadastro, Long cadastroGeral, Long pessoaId, String cnpjCpf, String nome) {
	}

	public record PessoaDTO(Long id, String cnpjCpf, String nome) {
	}

	public record IncluirPessoaResponse(Long pessoaId, CadastroGeral cadastroGeral) {
	}

	@GetMapping("/status/by-pessoa")
	public Status status(@RequestParam(required = false) String cnpjCpf, @RequestParam(required = false) Long pessoaId) {
		Pessoa pessoa = pessoas.get(chave(cnpjCpf, pessoaId));
		return pessoa == null ? new Status(false, false, null)
				: new Status(true, pessoa.cadastroGeral() != null, pessoa.cadastroGeral());
	}

	@PostMapping("/by-pessoa/cnpjcpf/{cnpjCpf}")
	public CadastroGeral incluirPorCnpjCpf(@PathVariable String cnpjCpf) {
		return incluir(cnpjCpf, null, null);
	}

	@PostMapping("/by-pessoa/id/{pessoaId}")
	public CadastroGeral incluirPorId(@PathVariable Long pessoaId) {
		return incluir(null, pessoaId, null);
	}

	@PostMapping
	public IncluirPessoaResponse geraPessoaECadastroAvulso(@RequestBody PessoaDTO pessoa) {
		CadastroGeral cadastro = incluir(pessoa.cnpjCpf(), pessoa.id(), pessoa.nome());
		return new IncluirPessoaResponse(cadastro.pessoaId(), cadastro);
	}

	private CadastroGeral incluir(String cnpjCpf, Long pessoaUnico, String nome) {
		Pessoa pessoa = pessoas.compute(chave(cnpjCpf, pessoaUnico), (chave, atual) -> {
			Long pessoaId = atual != null ? atual.pessoaId() : sequenciaPessoa.incrementAndGet();
			Long cadastro = atual != null && atual.cadastroGeral() != null ? atual.cadastroGeral()
					: sequenciaCadastro.incrementAndGet();
			String nomeAtual = StringUtils.defaultIfBlank(nome, atual == null ? null : atual.nome());
			return new Pessoa(pessoaId, StringUtils.trimToNull(StringUtils.getDigits(cnpjCpf)), nomeAtual, cadastro);
		});
		return new CadastroGeral(TIPO_CADASTRO_AVULSO, pessoa.cadastroGeral(), pessoa.pessoaId(), pessoa.cnpjCpf(), pessoa.nome());
	}

	/** CPF/CNPJ (digits only) when given, else the cadastro único id. */
	private static String chave(String cnpjCpf, Long pessoaUnico) {
		String digitos = StringUtils.getDigits(cnpjCpf);
		if (StringUtils.isNotEmpty(digitos)) {
			return "doc:" + digitos;
		}
		if (Objects.nonNull(pessoaUnico)) {
			return "id:" + pessoaUnico;
		}
		throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "Informe cnpjCpf ou pessoaId");
	}
}
