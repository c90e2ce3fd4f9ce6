/*
 * Covers the pessoa resource end to end: creation, update by PUT and JSON Patch, search,
 * replication to four legacy schemas through idunico, scope flags, inactivation on delete, an
 * employee name rule tied to the HR module, CPF and bank-account validation, and duplicate marking
 * with its revert. Requests use the inherited call and get helpers, or rest.exchange with
 * headers() when a modulo header or the patch content type must be set. JdbcTemplate reads the
 * legacy tables directly to see what the program wrote.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class PessoaResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * One flag sets fornecedor, contribuinte and protocolo together. With true the pessoa reaches
	 * every legacy table checked; with false aise gets no row until a scope is switched on.
	 */
	private Long createPessoa(String nome, String cpf, boolean fornecedor) {
		return id(call(HttpMethod.POST, "/rest/pessoas",
				Map.of("nome", nome, "cnpjCpf", cpf, "fornecedor", fornecedor, "contribuinte", fornecedor, "protocolo", fornecedor), Map.class));
	}

	private ResponseEntity<Map> patch(String path, Object body) {
		HttpHeaders headers = headers();
		// The patch request carries the JSON Patch media type, set over the headers() defaults.
		headers.setContentType(MediaType.valueOf("application/json-patch+json"));
		return rest.exchange(path, HttpMethod.PATCH, new HttpEntity<>(body, headers), Map.class);
	}

	@Test
	void registersUpdatesAndFindsAPessoaAndReplicatesItToEveryLegacySystem() {
		String cpf = newCpf();
		// The CPF is sent formatted as 000.000.000-00 (for example 12345678909 as 123.456.789-09),
		// and the read-back must hold only digits.
		Long id = createPessoa("MARIA REGISTRO", cpf.substring(0, 3) + "." + cpf.substring(3, 6) + "." + cpf.substring(6, 9) + "-" + cpf.substring(9), true);

		Map<String, Object> pessoa = call(HttpMethod.GET, "/rest/pessoas/" + id, null, Map.class).getBody();
		assertThat(pessoa.get("cnpjCpf")).isEqualTo(cpf);
		// A non-null code for each legacy system shows the pessoa was replicated to all four.
		assertThat(pessoa).containsKeys("codigoAise", "codigoApice", "codigoSiscop", "codigoProtocolo");
		assertThat(List.of(pessoa.get("codigoAise"), pessoa.get("codigoApice"), pessoa.get("codigoSiscop"), pessoa.get("codigoProtocolo")))
				.doesNotContainNull();

		pessoa.put("nome", "MARIA REGISTRO ALTERADA");
		assertThat(call(HttpMethod.PUT, "/rest/pessoas/" + id, pessoa, Map.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// The patch runs after the PUT, so the legacy rows must hold the patched name, the last
		// one written.
		ResponseEntity<Map> patched = patch("/rest/pessoas/" + id, List.of(Map.of("op", "replace", "path", "/nome", "value", "MARIA PATCH")));
		assertThat(patched.getStatusCode()).isEqualTo(HttpStatus.OK);
		// After the name change the reply flags enviaParaEsocial.
		assertThat(patched.getBody().get("enviaParaEsocial")).isEqualTo(true);

		for (String table : List.of("aise.pessoa", "apice.pessoa", "siscop.fornecedor", "protocolo.pessoa")) {
			assertThat(jdbcTemplate.queryForObject("select nome from " + table + " where idunico = ?", String.class, id))
					.as(table).isEqualTo("MARIA PATCH");
		}
		assertThat(get("/rest/pessoas?search=cnpjCpf==" + cpf).getBody()).contains("\"id\":" + id + ",", "\"totalElements\":1");

		// /imagens/- appends to the list; the saved image comes back with an id.
		ResponseEntity<Map> imagem = patch("/rest/pessoas/" + id, List.of(Map.of("op", "add", "path", "/imagens/-", "value", Map.of("principal", true))));
		assertThat((List<Map<String, Object>>) imagem.getBody().get("imagens")).singleElement()
				.satisfies(i -> assertThat(i).containsEntry("principal", true).containsKey("id"));
		// Map.of rejects null values, so value is put into a HashMap. Replacing imagens with null
		// is refused with 400.
		Map<String, Object> semImagens = new HashMap<>(Map.of("op", "replace", "path", "/imagens"));
		semImagens.put("value", null);
		assertThat(patch("/rest/pessoas/" + id, List.of(semImagens)).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
	}

	@Test
	void aPessoaReachesALegacySystemOnlyOnceItsScopeIsSwitchedOnAndDeletingOnlyInactivatesIt() {
		Long id = createPessoa("JOAO ESCOPO", newCpf(), false);
		// Created with every scope off, so aise has no row yet.
		assertThat(jdbcTemplate.queryForObject("select count(*) from aise.pessoa where idunico = ?", Long.class, id)).isZero();

		// Switching on contribuinte alone adds the aise row but not the apice one.
		assertThat(call(HttpMethod.PUT, "/rest/pessoas/" + id + "/contribuinte", null, Map.class).getBody().get("contribuinte")).isEqualTo(true);
		assertThat(jdbcTemplate.queryForObject("select count(*) from aise.pessoa where idunico = ?", Long.class, id)).isOne();
		assertThat(jdbcTemplate.queryForObject("select count(*) from apice.pessoa where idunico = ?", Long.class, id)).isZero();

		// Delete only inactivates: the pessoa reads inativo, and its aise row flips to S.
		assertThat(call(HttpMethod.DELETE, "/rest/pessoas/" + id, null, String.class).getStatusCode().is2xxSuccessful()).isTrue();
		assertThat(call(HttpMethod.GET, "/rest/pessoas/" + id, null, Map.class).getBody().get("inativo")).isEqualTo(true);
		assertThat(jdbcTemplate.queryForObject("select inativo from aise.pessoa where idunico = ?", String.class, id)).isEqualTo("S");
	}

	@Test
	void theNameOfAnEmployeeChangesOnlyFromTheHrModule() {
		// pessoal is set, so the name rule checked below applies to this pessoa.
		long id = ((Number) call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "SERVIDOR RH", "cnpjCpf", newCpf(), "pessoal", true), Map.class)
				.getBody().get("id")).longValue();
		Map<String, Object> pessoa = call(HttpMethod.GET, "/rest/pessoas/" + id, null, Map.class).getBody();
		pessoa.put("nome", "SERVIDOR PELO COMPRAS");
		HttpHeaders compras = headers();
		// Module 10 is not the HR module, so the /nome change is refused by both PUT and patch.
		compras.set("modulo", "10");

		ResponseEntity<String> put = rest.exchange("/rest/pessoas/" + id, HttpMethod.PUT, new HttpEntity<>(pessoa, compras), String.class);
		assertThat(put.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(put.getBody()).contains("Alterações em [/nome] permitidas somente no módulo Recursos Humanos");
		compras.setContentType(MediaType.valueOf("application/json-patch+json"));
		List<Map<String, String>> rename = List.of(Map.of("op", "replace", "path", "/nome", "value", "SERVIDOR PELO COMPRAS"));
		assertThat(rest.exchange("/rest/pessoas/" + id, HttpMethod.PATCH, new HttpEntity<>(rename, compras), String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);

		HttpHeaders rh = headers();
		// Module 3 passes the same PUT, and the new name is stored.
		rh.set("modulo", "3");
		assertThat(rest.exchange("/rest/pessoas/" + id, HttpMethod.PUT, new HttpEntity<>(pessoa, rh), String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(call(HttpMethod.GET, "/rest/pessoas/" + id, null, Map.class).getBody().get("nome")).isEqualTo("SERVIDOR PELO COMPRAS");
	}

	@Test
	void anInvalidCpfIsRejectedOnSaveAndOnFieldValidationAsAreDuplicatedAccounts() {
		ResponseEntity<String> invalid = call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "CPF ERRADO", "cnpjCpf", "12345678900"), String.class);
		assertThat(invalid.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(invalid.getBody()).contains("CPF inválido");
		// validaCpfCnpj answers with the boolean as plain text.
		assertThat(get("/rest/pessoas/validaCpfCnpj/12345678900").getBody()).isEqualTo("false");
		// Field validation takes the whole object as root and the field's value as child; the
		// error reply names the path.
		ResponseEntity<String> invalidField = call(HttpMethod.POST, "/rest/pessoas/validate/cnpjCpf",
				Map.of("root", Map.of("nome", "CPF ERRADO", "cnpjCpf", "12345678900"), "child", "12345678900"), String.class);
		assertThat(invalidField.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(invalidField.getBody()).contains("\"path\":\"cnpjCpf\"");
		String cpf = newCpf();
		assertThat(call(HttpMethod.POST, "/rest/pessoas/validate/cnpjCpf", Map.of("root", Map.of("nome", "CPF CERTO", "cnpjCpf", cpf), "child", cpf),
				String.class).getStatusCode()).isEqualTo(HttpStatus.OK);

		// The same account twice in bancosPessoa is a duplicate, while with one entry the same
		// check passes.
		Map<String, Object> conta = Map.of("conta", Map.of("conta", "5555-1"));
		Map<String, Object> root = Map.of("nome", "CONTAS", "bancosPessoa", List.of(conta, conta));
		ResponseEntity<String> duplicated = call(HttpMethod.POST, "/rest/pessoas/validate/bancosPessoa", Map.of("root", root, "child", conta), String.class);
		assertThat(duplicated.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(duplicated.getBody()).contains("já está vinculado ao credor");
		assertThat(call(HttpMethod.POST, "/rest/pessoas/validate/bancosPessoa",
				Map.of("root", Map.of("nome", "CONTAS", "bancosPessoa", List.of(conta)), "child", conta), String.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
	}

	@Test
	void aMarkedDuplicateIsInactivatedUntilTheMarkIsReverted() {
		String cpf = newCpf();
		Long kept = createPessoa("PEDRO MARCADO", cpf, false);
		Long duplicate = createPessoa("PEDRO MARCADO", cpf, false);
		// duplicates lists both ids under the CPF with quantity 2.
		assertThat(get("/rest/pessoas/duplicates/" + cpf).getBody()).contains("\"quantidade\":2", "{\"id\":" + kept + "}", "{\"id\":" + duplicate + "}");

		ResponseEntity<String> marked = call(HttpMethod.POST, "/rest/pessoas/pessoaDisableDuplicate",
				Map.of("pessoaEnable", Map.of("id", kept), "pessoaDisables", List.of(Map.of("id", duplicate))), String.class);
		assertThat(marked.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		assertThat(call(HttpMethod.GET, "/rest/pessoas/" + duplicate, null, Map.class).getBody().get("inativo")).isEqualTo(true);
		// exists lists only the kept pessoa once the other is inactive.
		assertThat(get("/rest/pessoas/exists/" + cpf).getBody()).contains("\"id\":" + kept + ",").doesNotContain("\"id\":" + duplicate + ",");

		// The mark's id is read from the table, keyed by the kept pessoa.
		Long mark = jdbcTemplate.queryForObject("select id from unico.pessoadisableduplicate where pessoaenable = ?", Long.class, kept);
		assertThat(call(HttpMethod.DELETE, "/rest/pessoas/pessoaDisableDuplicate/" + mark + "/revert", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);
		assertThat(call(HttpMethod.GET, "/rest/pessoas/" + duplicate, null, Map.class).getBody().get("inativo")).isEqualTo(false);
		// After the revert the mark is gone, so deleting it gives 404.
		assertThat(call(HttpMethod.DELETE, "/rest/pessoas/pessoaDisableDuplicate/" + mark, null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.NOT_FOUND);
	}

	@Test
	void revertingAMarkGivesBackTheLegacyRowsThatOnlyTheDuplicateHad() {
		String cpf = newCpf();
		Long kept = createPessoa("ANA SEM LEGADO", cpf, false);
		// Only the duplicate is created with legacy rows; the kept one has none.
		Long duplicate = createPessoa("ANA COM LEGADO", cpf, true);
		// Each legacy table maps to its key column. The duplicate's key in each table is recorded
		// before the mark.
		Map<String, String> chaves = Map.of("aise.pessoa", "pessoa", "apice.pessoa", "pessoa", "siscop.fornecedor", "fornecedor", "protocolo.pessoa", "codpessoa");
		Map<String, Long> codigos = new HashMap<>();
		chaves.forEach((tabela, chave) -> codigos.put(tabela,
				jdbcTemplate.queryForObject("select " + chave + " from " + tabela + " where idunico = ?", Long.class, duplicate)));

		assertThat(call(HttpMethod.POST, "/rest/pessoas/pessoaDisableDuplicate",
				Map.of("pessoaEnable", Map.of("id", kept), "pessoaDisables", List.of(Map.of("id", duplicate))), String.class).getStatusCode())
				.isEqualTo(HttpStatus.CREATED);
		Long mark = jdbcTemplate.queryForObject("select id from unico.pessoadisableduplicate where pessoaenable = ?", Long.class, kept);
		assertThat(call(HttpMethod.DELETE, "/rest/pessoas/pessoaDisableDuplicate/" + mark + "/revert", null, String.class).getStatusCode())
				.isEqualTo(HttpStatus.OK);

		// After the revert, each legacy row found by its recorded key points back to the duplicate
		// through idunico.
		chaves.forEach((tabela, chave) -> assertThat(jdbcTemplate.queryForObject("select idunico from " + tabela + " where " + chave + " = ?",
				Long.class, codigos.get(tabela))).as(tabela).isEqualTo(duplicate));
	}
}
