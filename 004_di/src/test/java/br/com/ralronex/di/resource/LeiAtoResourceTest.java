/*
 * Each test seeds a new set of act types through the REST endpoints and matching rows in the aise
 * and siscop schemas through JDBC, all keyed by a random natureza number, and creates a new
 * entidade. The tests then post acts built by ato and check TCE numbering and its uniqueness and
 * length rules, replication into the legacy tables, the lookup endpoints, closed accounting
 * months, child resources and subject codes.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class LeiAtoResourceTest extends EntidadeProgramTest {

	/**
	 * A scope id shared by all tests; it is created through the API once if missing and reused
	 * afterwards.
	 */
	private static final long ESCOPO_DIARIA = 27L;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Random per test: it is the natureza id, the documento's codigo and the id of every legacy
	 * row seeded in setup.
	 */
	private long natureza;
	/**
	 * Generated id of the tipoLeiDocumento posted in setup.
	 */
	private long documento;
	private Object entidade;

	/** Types of act in the unico catalogue and their rows in the legacy Aise and Siscop catalogues. */
	@BeforeEach
	void tipos() {
		// The scope is created only when the GET answers 404, because its id is the same on every
		// run.
		if (call(HttpMethod.GET, "/rest/tipoLeiEscopos/" + ESCOPO_DIARIA, null, Map.class).getStatusCode() == HttpStatus.NOT_FOUND) {
			post("/rest/tipoLeiEscopos", Map.of("id", ESCOPO_DIARIA, "codigo", ESCOPO_DIARIA, "descricao", "DIARIAS"));
		}
		// A random seven-digit value, so each test gets its own catalogue rows.
		natureza = ThreadLocalRandom.current().nextLong(1_000_000L, 9_000_000L);
		post("/rest/tipoLeiNaturezas", Map.of("id", natureza, "codigo", 1, "descricao", "LEI " + natureza));
		documento = ((Number) post("/rest/tipoLeiDocumentos", Map.of("codigo", natureza, "descricao", "DECRETO " + natureza, "tipo", "DECRETO",
				"escopos", List.of(Map.of("id", ESCOPO_DIARIA)))).get("id")).longValue();
		// The same natureza value becomes the id of each legacy row that mirrors the unico types.
		jdbcTemplate.update("insert into aise.tipoato (id, codigo, descricao) values (?, '1', 'LEI')", natureza);
		jdbcTemplate.update("insert into aise.tipodocumentolegal (id, codigo, descricao) values (?, ?, 'DECRETO')", natureza, natureza);
		jdbcTemplate.update("insert into siscop.tipodocumentolegal (id, codigo, descricao) values (?, ?, 'DECRETO')", natureza, natureza);
		// The shared scope and natureza rows are inserted only when no row with that codigo
		// exists, so repeated runs add at most one of each.
		jdbcTemplate.update("insert into aise.tipoescopolei (id, codigo, descricao) select ?, ?, 'DIARIAS' where not exists (select 1 from aise.tipoescopolei where codigo = ?)",
				natureza, ESCOPO_DIARIA, ESCOPO_DIARIA);
		jdbcTemplate.update("insert into siscop.tipoescopo (id, codigo, descricao, versao) select ?, ?, 'DIARIAS', 1 where not exists (select 1 from siscop.tipoescopo where codigo = ? and versao = 1)",
				natureza, ESCOPO_DIARIA, ESCOPO_DIARIA);
		jdbcTemplate.update("insert into siscop.naturezalei (id, codigo, descricao) select ?, 1, 'LEI' where not exists (select 1 from siscop.naturezalei where codigo = 1)", natureza);
		entidade = novaEntidade(Map.of()).get("id");
	}

	@Test
	void anActIsNumberedForTheTceReplicatedAndFoundByTheLookups() {
		Map<String, Object> veiculo = post("/rest/veiculoPublicacoes", Map.of("descricao", "DIARIO " + natureza, "codigoOperacao", 7, "entidade", Map.of("id", entidade)));
		// The act is number 41, which is why the next diaria number checked below is 42.
		Map<String, Object> ato = post("/rest/leiatos", ato(41, Map.of("publicacoes", List.of(Map.of("veiculoPublicacao", veiculo, "dataPublicacao", "2024-03-05", "principal", true)))));

		// The first act of a new entidade receives idTce 1, and dataCadastro defaults to today.
		assertThat(ato).containsEntry("idTce", 1).containsEntry("dataCadastro", LocalDate.now().toString());
		// Saving replicates the act into aise.cgato and siscop.leis_atos, linked by idunico; the
		// publication carries no edition number, so the siscop copy has none.
		assertThat(jdbcTemplate.queryForObject("select count(*) from aise.cgato where idunico = ?", Integer.class, ato.get("id"))).isEqualTo(1);
		assertThat(jdbcTemplate.queryForObject("select idtce from siscop.leis_atos where idunico = ?", Long.class, ato.get("id"))).isEqualTo(1L);
		assertThat(jdbcTemplate.queryForObject("select numeroedicao from siscop.leis_atos where idunico = ?", String.class, ato.get("id"))).isNull();
		// codigo-tce finds the idTce from the entidade, the year and the act number.
		assertThat(get("/rest/leiatos/codigo-tce?entidade=" + entidade + "&ano=2024&numeroLei=41").getBody()).isEqualTo("1");
		assertThat(get("/rest/leiatos/next-numero-tipo-diaria?entidade=" + entidade).getBody()).isEqualTo("42");
		String hoje = LocalDate.now().toString();
		assertThat(get("/rest/leiatos/filter?entidade=" + entidade + "&dataInicial=" + hoje + "&dataFinal=" + hoje).getBody()).contains("\"id\":" + ato.get("id") + ",");
		// Only publications inside the date range are listed, each with the vehicle's
		// codigoOperacao and atoPessoal false.
		assertThat(call(HttpMethod.GET, "/rest/leiatos/filter-publicacao-orgao-oficial?entidade=" + entidade + "&dataInicial=2024-03-01&dataFinal=2024-03-31", null, List.class).getBody())
				.containsExactly(Map.of("idTce", 1, "dataPublicacao", "2024-03-05", "codigoOperacao", 7, "atoPessoal", false));
	}

	@Test
	void tceCodesRunPerEntidadeAndMustBeUniqueAndShort() {
		Map<String, Object> outra = novaEntidade(Map.of());
		// Same act number 1 as the first post, but under another entidade.
		Map<String, Object> ato = new HashMap<>(ato(1, Map.of()));
		ato.put("entidade", Map.of("id", outra.get("id")));

		assertThat(post("/rest/leiatos", ato(1, Map.of()))).containsEntry("idTce", 1);
		assertThat(post("/rest/leiatos", ato(2, Map.of()))).containsEntry("idTce", 2);
		// Acts of another entidade run their own sequence, so this third post gets idTce 1 again.
		assertThat(post("/rest/leiatos", ato)).containsEntry("idTce", 1);
		// Giving idTce 2 explicitly clashes with the code of the second act.
		assertThat(recusa(ato(3, Map.of("idTce", 2)))).contains("Já existe o cadastro de Lei Ato com o código TCE [2]");
		// Codes longer than seven digits are refused for an ordinary act, while the next post
		// shows an atoPessoal act accepts one.
		assertThat(recusa(ato(4, Map.of("idTce", 12345678)))).contains("Campo limitado a 7 dígitos");
		assertThat(post("/rest/leiatos", ato(5, Map.of("idTce", 12345678, "atoPessoal", true)))).containsEntry("idTce", 12345678);
	}

	@Test
	void aMonthClosedInTheAccountingRefusesTheActAndEmptyLookupsAnswerTheirDefaults() {
		// The siscop entidade key is found through idunico, then one month is marked F and the
		// following one A.
		Long siscop = jdbcTemplate.queryForObject("select entidade from siscop.entidade where idunico = ?", Long.class, entidade);
		jdbcTemplate.update("insert into siscop.exercicio_mes (entidade, exercicio, mes, situacao) values (?, 2025, 6, 'F'), (?, 2025, 7, 'A')", siscop, siscop);

		// An act whose dataCadastro falls in the F month is refused, while one in the A month is
		// saved with that date.
		assertThat(recusa(ato(1, Map.of("dataCadastro", "2025-06-10")))).contains("mês e ano fechado na contabilidade");
		assertThat(post("/rest/leiatos", ato(1, Map.of("dataCadastro", "2025-07-10")))).containsEntry("dataCadastro", "2025-07-10");
		// A missing TCE code answers 200 with an empty body instead of 404.
		ResponseEntity<String> semCodigo = get("/rest/leiatos/codigo-tce?entidade=" + entidade + "&ano=2024&numeroLei=999");
		assertThat(semCodigo.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(semCodigo.getBody()).isNull();
		// A fresh entidade with no acts starts diaria numbering at 1.
		assertThat(get("/rest/leiatos/next-numero-tipo-diaria?entidade=" + novaEntidade(Map.of()).get("id")).getBody()).isEqualTo("1");
	}

	@Test
	void alterationsAndPublicationsSavedWithTheActAreServedByTheirOwnResources() {
		Map<String, Object> alterada = post("/rest/leiatos", ato(1, Map.of()));
		Map<String, Object> tipo = post("/rest/leiatotipoalteracao", Map.of("descricao", "REVOGA " + natureza));
		Map<String, Object> veiculo = post("/rest/veiculoPublicacoes", Map.of("descricao", "JORNAL " + natureza, "codigoOperacao", 3, "entidade", Map.of("id", entidade)));
		Map<String, Object> ato = post("/rest/leiatos", ato(2, Map.of(
				"alteracoes", List.of(Map.of("ato", Map.of("id", alterada.get("id")), "tipoAlteracao", tipo, "descricao", "Revoga a lei 1")),
				"publicacoes", List.of(Map.of("veiculoPublicacao", veiculo, "dataPublicacao", "2024-05-02")))));

		// The alteration saved inside the act is edited through its own endpoint, and the change
		// shows up when the act is read again.
		Map<String, Object> alteracao = ((List<Map<String, Object>>) ato.get("alteracoes")).get(0);
		Map<String, Object> body = new HashMap<>(alteracao);
		body.put("descricao", "Revoga integralmente a lei 1");
		assertThat(call(HttpMethod.PUT, "/rest/leiatoalteracao/" + alteracao.get("id"), body, Map.class).getBody()).containsEntry("descricao", "Revoga integralmente a lei 1");
		assertThat(get("/rest/leiatos/" + ato.get("id")).getBody()).contains("Revoga integralmente a lei 1");
		assertThat(call(HttpMethod.GET, "/rest/leiatospublicacao/lei-ato/" + ato.get("id"), null, List.class).getBody()).hasSize(1);
		assertThat(call(HttpMethod.GET, "/rest/leiatotipoalteracao/" + tipo.get("id"), null, Map.class).getBody()).containsEntry("descricao", "REVOGA " + natureza);
	}

	@Test
	void aSubjectTakesItsCodigoFromTheSequenceButNeedsItsDescricao() {
		Map<String, Object> assunto = new HashMap<>(post("/rest/tipoleiassuntos", Map.of("descricao", "ASSUNTO " + natureza, "exigeAnexo", false)));
		assertThat(assunto.get("codigo")).isNotNull();
		// codigo is filled from the sequence on create; the PUT leaves it out and the answer still
		// carries one.
		assunto.remove("codigo");
		assunto.put("descricao", "ASSUNTO ALTERADO " + natureza);
		ResponseEntity<Map> alterado = call(HttpMethod.PUT, "/rest/tipoleiassuntos/" + assunto.get("id"), assunto, Map.class);
		assertThat(alterado.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(alterado.getBody().get("codigo")).isNotNull();

		// Without descricao the POST is refused with a single violation on that path.
		ResponseEntity<Map> semDescricao = call(HttpMethod.POST, "/rest/tipoleiassuntos", Map.of("exigeAnexo", false), Map.class);
		assertThat(semDescricao.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat((List<Map<String, Object>>) semDescricao.getBody().get("violations")).extracting(v -> v.get("path")).containsExactly("descricao");
	}

	/**
	 * Builds the body of a valid act of the seeded types for this test's entidade; entries in
	 * campos override or add to the defaults.
	 */
	private Map<String, Object> ato(long numero, Map<String, Object> campos) {
		Map<String, Object> ato = new HashMap<>(Map.of("numero", numero, "ano", 2024, "entidade", Map.of("id", entidade),
				"tipoLeiDocumento", Map.of("id", documento), "tipoLeiEscopo", Map.of("id", ESCOPO_DIARIA), "tipoLeiNatureza", Map.of("id", natureza),
				"sumula", "Dispõe sobre diárias"));
		ato.putAll(campos);
		return ato;
	}

	/**
	 * Posts an act that must be refused, asserts 400 and returns the error message for the caller
	 * to check.
	 */
	private String recusa(Map<String, Object> ato) {
		ResponseEntity<Map> response = call(HttpMethod.POST, "/rest/leiatos", ato, Map.class);
		assertThat(response.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		return (String) response.getBody().get("message");
	}
}
