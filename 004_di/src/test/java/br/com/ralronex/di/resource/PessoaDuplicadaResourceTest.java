/*
 * Covers merging pessoas that share a name and CPF. Two suppliers are created with the same CPF,
 * and the grouping list shows them with quantity 2. Posting the group keeps one and inactivates
 * the other. The kept id must then be the idunico in each legacy table, and the group drops out of
 * the list. A group that matches no active pessoa answers 404.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class PessoaDuplicadaResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private Long createFornecedor(String nome, String cpf, String email) {
		// Each supplier is created with fornecedor, contribuinte and protocolo set and one
		// principal contact. The merge then finds rows in every legacy table, and the merged
		// pessoa holds two contacts.
		Map<String, Object> pessoa = Map.of("nome", nome, "cnpjCpf", cpf, "fornecedor", true, "contribuinte", true, "protocolo", true,
				"contatos", List.of(Map.of("principal", true, "contato", Map.of("nome", nome, "email", email))));
		return id(call(HttpMethod.POST, "/rest/pessoas", pessoa, Map.class));
	}

	@Test
	void sameNameAndCpfAreListedAndMergedIntoOnePessoaInEveryLegacySystem() {
		String cpf = newCpf();
		String nome = "JOSE UNIFICADO " + cpf;
		Long first = createFornecedor(nome, cpf, "jose1@exemplo.example");
		// The second name differs only in case and accent, yet both are listed and merged under
		// the first name.
		Long second = createFornecedor("José Unificado " + cpf, cpf, "jose2@exemplo.example");

		assertThat(get("/rest/pessoas-unificacao?size=2000").getBody()).contains("{\"nome\":\"" + nome + "\",\"cnpjCpf\":\"" + cpf + "\",\"quantidade\":2");

		ResponseEntity<Map> merged = call(HttpMethod.POST, "/rest/pessoas-unificacao",
				Map.of("nome", nome, "cnpjCpf", cpf, "quantidade", 2, "nomesOriginais", List.of(Map.of("nome", nome))), Map.class);
		assertThat(merged.getStatusCode()).isEqualTo(HttpStatus.OK);
		Long kept = ((Number) merged.getBody().get("id")).longValue();
		// The test does not fix which of the two is kept, so the other one is worked out from the
		// reply.
		Long gone = kept.equals(first) ? second : first;
		assertThat(List.of(first, second)).contains(kept);
		assertThat((List<?>) merged.getBody().get("contatos")).hasSize(2);

		assertThat(call(HttpMethod.GET, "/rest/pessoas/" + gone, null, Map.class).getBody().get("inativo")).isEqualTo(true);
		for (String table : List.of("aise.pessoa", "apice.pessoa", "siscop.fornecedor", "protocolo.pessoa")) {
			// siscop.fornecedor names its column cnpj, and the other tables name it cnpj_cpf.
			assertThat(jdbcTemplate.queryForList("select idunico from " + table + " where cnpj" + (table.startsWith("siscop") ? "" : "_cpf")
					+ " = ?", Long.class, cpf)).as(table).containsExactly(kept);
		}
		assertThat(get("/rest/pessoas-unificacao?size=2000").getBody()).doesNotContain("\"cnpjCpf\":\"" + cpf + "\"");
	}

	@Test
	void aGroupThatMatchesNoActivePessoaIsNotFound() {
		ResponseEntity<String> missing = call(HttpMethod.POST, "/rest/pessoas-unificacao",
				Map.of("nome", "NINGUEM", "cnpjCpf", newCpf(), "quantidade", 2, "nomesOriginais", List.of(Map.of("nome", "NINGUEM"))), String.class);
		assertThat(missing.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}
}
