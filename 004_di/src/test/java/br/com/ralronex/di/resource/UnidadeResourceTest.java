/*
 * Checks the /rest/unidade endpoints against rows seeded straight into the aise tables. Every
 * request goes through comEntidade, which adds the entidade header. Each test takes a random
 * entidade from numero(), so its rows stay apart from rows of other tests. modeloLotacaoAtual
 * writes the MODELOLOTACAO parameter for the current year. Without that parameter a unit lookup
 * answers 400, and with it an unknown unit gives an empty answer.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class UnidadeResourceTest extends ProgramTest {

	/**
	 * The same value is written as the parameter and as modelolotacao on every seeded row, so they
	 * refer to one model.
	 */
	private static final long MODELO = 7L;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void findsTheUnitItsPeopleAndItsHeadInTheAiseTables() {
		long entidade = numero();
		// numero() always returns eleven digits, from 10000000000 to 99999999998, so substring(0,
		// 11) keeps the whole number as an 11-digit CPF string.
		String cpf = String.valueOf(numero()).substring(0, 11);
		modeloLotacaoAtual(entidade);
		jdbcTemplate.update("insert into aise.rhlotacao (entidade, modelolotacao, nivellotacao, lotacao, descricao, ativo) values (?, ?, 1, 'ADM01', 'ADMINISTRACAO', 'S')", entidade, MODELO);
		long pessoa = numero();
		jdbcTemplate.update("insert into aise.pessoa (pessoa, nome, cnpj_cpf, inativo) values (?, 'MARIA SERVIDORA', ?, 'N')", pessoa, cpf);
		jdbcTemplate.update("insert into aise.rhfuncionario (entidade, matricula, pessoa, modelolotacao, nivellotacao, lotacao) values (?, 10, ?, ?, 1, 'ADM01')", entidade, pessoa, MODELO);
		// The head's validity starts yesterday, so it is already in force when the test runs.
		jdbcTemplate.update("insert into aise.rhlotacaoresponsavel (entidade, modelolotacao, nivellotacao, lotacao, iniciovalidade, matricula) values (?, ?, 1, 'ADM01', ?, 10)", entidade, MODELO, LocalDate.now().minusDays(1));

		ResponseEntity<Map> unidade = comEntidade(HttpMethod.GET, "/rest/unidade/ADM01", null, entidade, Map.class);
		assertThat(unidade.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(unidade.getBody()).containsEntry("descricao", "ADMINISTRACAO").containsEntry("ativo", true);
		assertThat(comEntidade(HttpMethod.GET, "/rest/unidade/por-usuario/" + cpf, null, entidade, Map.class).getBody()).containsEntry("lotacao", "ADM01");
		// Only one of the two listed units, ADM01, holds the person, and that is enough for true.
		assertThat(comEntidade(HttpMethod.POST, "/rest/unidade/usuario-pertence-unidade", Map.of("cpfCnpj", cpf, "unidades", List.of("SAU02", "ADM01")), entidade, Boolean.class).getBody()).isTrue();
		assertThat(comEntidade(HttpMethod.GET, "/rest/unidade/ADM01/usuarios", null, entidade, String.class).getBody()).contains("MARIA SERVIDORA");
		assertThat(comEntidade(HttpMethod.GET, "/rest/unidade/ADM01/responsavel", null, entidade, Map.class).getBody()).containsEntry("cnpjCpf", cpf);
		assertThat(comEntidade(HttpMethod.GET, "/rest/unidade?search=admin", null, entidade, String.class).getBody()).contains("ADM01");
		assertThat(comEntidade(HttpMethod.POST, "/rest/unidade/search-usuarios", Map.of("search", "maria", "unidades", List.of("ADM01")), entidade, String.class).getBody()).contains(cpf);
	}

	@Test
	void emptyLegacyTablesAnswerEmptyAndAMissingModelIsAValidationError() {
		long entidade = numero();

		// No parameter row exists yet for this entidade, so the lookup is a validation error.
		assertThat(comEntidade(HttpMethod.GET, "/rest/unidade/ADM01", null, entidade, String.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);

		modeloLotacaoAtual(entidade);
		ResponseEntity<String> semUnidade = comEntidade(HttpMethod.GET, "/rest/unidade/ADM01", null, entidade, String.class);
		assertThat(semUnidade.getStatusCode()).isEqualTo(HttpStatus.OK);
		// With the model in place but no unit row, the answer is 200 with an empty body.
		assertThat(semUnidade.getBody()).isNull();
		assertThat(comEntidade(HttpMethod.POST, "/rest/unidade/usuario-pertence-unidade", Map.of("cpfCnpj", "52998224725", "unidades", List.of("ADM01")), entidade, Boolean.class).getBody()).isFalse();
		assertThat(comEntidade(HttpMethod.GET, "/rest/unidade/ADM01/usuarios", null, entidade, String.class).getBody()).isEqualTo("[]");
	}

	@Test
	void theEntidadeHeaderIsRequiredAndAnEmptyUnitListIsNeverQueried() {
		// Without the entidade header the request is refused with 400.
		assertThat(get("/rest/unidade/ADM01").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		// no MODELOLOTACAO row for this entidade: only the short cut avoids the validation error
		assertThat(comEntidade(HttpMethod.POST, "/rest/unidade/usuario-pertence-unidade", Map.of("cpfCnpj", "52998224725", "unidades", List.of()), numero(), Boolean.class).getBody()).isFalse();
	}

	private void modeloLotacaoAtual(long entidade) {
		jdbcTemplate.update("insert into aise.parametroentidadeexercicio (entidade, exercicio, modulo, parametro, valor) values (?, ?, '01', 'MODELOLOTACAO', ?)",
				entidade, LocalDate.now().getYear(), String.valueOf(MODELO));
	}

	private <T> ResponseEntity<T> comEntidade(HttpMethod method, String path, Object body, long entidade, Class<T> type) {
		HttpHeaders headers = headers();
		// The entidade header is added to ProgramTest's headers, so any defaults they carry are
		// kept.
		headers.set("entidade", String.valueOf(entidade));
		return rest.exchange(path, method, new HttpEntity<>(body, headers), type);
	}

	private static long numero() {
		// The upper bound of nextLong is exclusive, so the result always has exactly eleven
		// digits.
		return ThreadLocalRandom.current().nextLong(10_000_000_000L, 99_999_999_999L);
	}
}
