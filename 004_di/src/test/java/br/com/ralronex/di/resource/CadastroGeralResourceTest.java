/*
 * Checks that registering a pessoa in cadastro geral turns its status from not registered to
 * registered. The register is keyed by CPF when one is given and by pessoa id for a foreigner
 * without one.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class CadastroGeralResourceTest extends StandInProgramTest {

	@Test
	void pessoaIsRegisteredInTributosByCpf() {
		String cpf = newCpf();
		Object id = novaPessoa(Map.of("cnpjCpf", cpf)).get("id");
		assertThat(get("/rest/cadastro-geral/status/by-pessoa?pessoaId=" + id).getBody()).contains("\"pessoaCadastrada\":false");

		Map<?, ?> cadastro = call(HttpMethod.POST, "/rest/cadastro-geral/pessoa/" + id, null, Map.class).getBody();

		assertThat(cadastro.get("cnpjCpf")).isEqualTo(cpf);
		// The status carries the same cadastroGeral number the POST returned, which ties the two
		// answers together.
		assertThat(get("/rest/cadastro-geral/status/by-pessoa?pessoaId=" + id).getBody())
				.contains("\"pessoaCadastrada\":true", "\"cadastroGeral\":" + cadastro.get("cadastroGeral"));
	}

	@Test
	void foreignerWithoutCpfIsRegisteredByPessoaId() {
		// Only estrangeiro is sent, with no cnpjCpf, so the register must rest on the pessoa id.
		Object id = novaPessoa(Map.of("estrangeiro", true)).get("id");

		Map<?, ?> cadastro = call(HttpMethod.POST, "/rest/cadastro-geral/pessoa/" + id, null, Map.class).getBody();

		assertThat(cadastro.get("cadastroGeral")).isNotNull();
		assertThat(cadastro.get("cnpjCpf")).isNull();
		assertThat(get("/rest/cadastro-geral/status/by-pessoa?pessoaId=" + id).getBody()).contains("\"pessoaCadastrada\":true");
	}
}
