/*
 * Seeds a dependent straight into aise.rhdependente and checks that the CPF search returns it. A
 * CPF that matches nothing yields an empty JSON array.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class DependenteResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void listsTheDependentsWithThatCpfAndNothingForAnUnknownOne() {
		long entidade = ThreadLocalRandom.current().nextLong(10_000_000L, 99_999_999L);
		// Appending 002 to a random eight-digit entidade gives an eleven-digit CPF that is
		// unlikely to exist already.
		String cpf = String.valueOf(entidade) + "002";
		jdbcTemplate.update("insert into aise.rhdependente (dependente, entidade, matricula, cpf, nome, parentesco) values (1, ?, 5, ?, 'ANA FILHA', 'FILHA')", entidade, cpf);

		ResponseEntity<String> dependentes = get("/rest/dependente/buscar/" + cpf);

		assertThat(dependentes.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(dependentes.getBody()).contains("ANA FILHA");
		// One extra digit makes a twelve-digit CPF that matches nothing, and the answer is an
		// empty list, not an error.
		assertThat(get("/rest/dependente/buscar/" + cpf + "9").getBody()).isEqualTo("[]");
	}
}
