/*
 * Exercises the cloud profile's answers to requests that the default mode serves from its own
 * tables: job status, entidade deletion, portal login for a pessoa, unidades read from the payroll
 * service, and per-tenant replication of pessoas into legacy schemas. Each test calls the program
 * through the inherited HTTP helpers with the gestor's token. Some tests first prime the stub
 * server with a PUT. Values from System.nanoTime or newCpf keep runs from colliding on shared
 * data.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.StubsServer;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

/** The cloud branches of jobs that the default mode answers from its own tables and rules. */
class CadastroCloudTest extends CloudProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void everyJobIsCompletedInTheCloud() {
		// Any job name, even one that exists nowhere, reports COMPLETED, so no status is looked
		// up.
		assertThat(get("/rest/jobs/Nao_Existe/status").getBody()).isEqualTo("{\"status\":\"COMPLETED\"}");
	}

	@Test
	void entidadesAreNotRemovedInTheCloud() {
		Object id = novaEntidade(Map.of()).get("id");

		// The DELETE is refused with 405, and the GET after it still answers 200, which shows the
		// row was kept.
		assertThat(call(HttpMethod.DELETE, "/rest/entidades/" + id, null, String.class).getStatusCode()).isEqualTo(HttpStatus.METHOD_NOT_ALLOWED);
		assertThat(get("/rest/entidades/" + id).getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	@Test
	void aPessoaGetsItsPortalLoginFromThePainel() {
		String cpf = newCpf();
		Object id = post("/rest/pessoas", Map.of("nome", "ANA MARIA SOUZA", "cnpjCpf", cpf, "contatos",
				List.of(Map.of("principal", true, "contato", Map.of("nome", "ANA", "email", "ana@exemplo.example"))))).get("id");

		// The CPF becomes the username, the contact's name becomes nome, and the rest of the
		// pessoa's nome becomes sobrenome.
		assertThat(post("/rest/pessoas/" + id + "/create-user", null)).containsEntry("username", cpf).containsEntry("nome", "ANA")
				.containsEntry("sobrenome", "MARIA SOUZA").containsEntry("email", "ana@exemplo.example").containsKey("id");
	}

	@Test
	void unidadesComeFromThePayrollLotacoes() {
		long entidade = System.nanoTime();
		Map<String, Object> gestor = Map.of("id", 1, "cpf", GESTOR, "nome", "GESTOR MUNICIPAL");
		// Registers lotacao ADM01 for this entidade in the payroll stub, with the gestor both as
		// responsavel and among its pessoas, so the lookup by user below can find it.
		rest.put(StubsServer.start() + "/folha-api/api/lotacoes/ADM01?entidade={entidade}",
				Map.of("nome", "ADMINISTRACAO", "responsavel", gestor, "pessoas", List.of(gestor)), entidade);
		HttpHeaders headers = headers();
		// The header carries the same entidade the stub was primed with.
		headers.set("entidade", String.valueOf(entidade));

		assertThat(rest.exchange("/rest/unidade/ADM01", HttpMethod.GET, new HttpEntity<>(headers), Map.class).getBody())
				.containsEntry("lotacao", "ADM01").containsEntry("descricao", "ADMINISTRACAO");
		assertThat(rest.exchange("/rest/unidade/por-usuario/" + GESTOR, HttpMethod.GET, new HttpEntity<>(headers), Map.class).getBody())
				.containsEntry("lotacao", "ADM01");
	}

	@Test
	void pessoasAreReplicatedOnlyIntoTheLegacySystemsOfTheTenantsModules() {
		String tenant = "tributos" + System.nanoTime();
		// Primes the console stub so that this fresh tenant has only the tributos module.
		rest.put(StubsServer.start() + "/console-api/api/tenants/{tenant}/config", Map.of("modulos", List.of("OXY_TRIBUTOS")), tenant);
		Map<String, Object> pessoa = Map.of("nome", "JOAO TRIBUTOS", "cnpjCpf", newCpf(), "contribuinte", true, "protocolo", true);
		HttpHeaders headers = headers();
		headers.set("X-Tenant-ID", tenant);

		// Created under the new tenant through X-Tenant-ID, while the next pessoa goes to the
		// tenant set in the test properties.
		Object doTenant = rest.exchange("/rest/pessoas", HttpMethod.POST, new HttpEntity<>(pessoa, headers), Map.class).getBody().get("id");
		Object doUnico = post("/rest/pessoas", Map.of("nome", "JOAO UNICO", "cnpjCpf", newCpf(), "contribuinte", true, "protocolo", true)).get("id");

		// Only the tenant with the tributos module gets an aise copy. Its protocolo table stays
		// empty even though protocolo is true, and the default tenant's pessoa gets no aise copy.
		assertThat(replicas("aise.pessoa", doTenant)).isOne();
		assertThat(replicas("protocolo.pessoa", doTenant)).isZero();
		assertThat(replicas("aise.pessoa", doUnico)).isZero();
	}

	private long replicas(String tabela, Object idUnico) {
		// Counts the rows of the given legacy table whose idunico is the program's id. The table
		// name is concatenated into the SQL, so only the fixed names used above go here.
		return jdbcTemplate.queryForObject("select count(*) from " + tabela + " where idunico = ?", Long.class, ((Number) idUnico).longValue());
	}
}
