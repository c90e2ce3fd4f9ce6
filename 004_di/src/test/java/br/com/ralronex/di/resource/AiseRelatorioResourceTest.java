/*
 * Checks the Aise report lookup against rows inserted straight into aise.relrelatorio. A request
 * with module 3 finds the report stored under module '03', and a report of another type answers
 * 200 with an empty body.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class AiseRelatorioResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void findsTheScreenReportByTwoDigitModuleAndAnswersEmptyWhenAbsent() {
		// A random key in [1,000,000, 9,999,999) keeps reruns on the same database from colliding,
		// and relatorio + 1 still stays within seven digits.
		long relatorio = ThreadLocalRandom.current().nextLong(1_000_000L, 9_999_999L);
		jdbcTemplate.update("insert into aise.relrelatorio (modulo, relatorio, tiporelatorio, nome) values ('03', ?, 'S', 'FICHA FUNCIONAL'), ('03', ?, 'R', 'OUTRO TIPO')",
				relatorio, relatorio + 1);

		// modulo=3 is sent unpadded while the row holds '03', so the lookup pads it to two digits;
		// the body then echoes "03".
		ResponseEntity<Map> found = call(HttpMethod.GET, "/rest/aise/relatorio?modulo=3&relatorio=" + relatorio, null, Map.class);

		assertThat(found.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(found.getBody()).containsEntry("nome", "FICHA FUNCIONAL").containsEntry("modulo", "03");
		ResponseEntity<String> otherType = get("/rest/aise/relatorio?modulo=3&relatorio=" + (relatorio + 1));
		assertThat(otherType.getStatusCode()).isEqualTo(HttpStatus.OK);
		// The second row has tipo 'R', not 'S', so the endpoint answers OK with a null body rather
		// than 404.
		assertThat(otherType.getBody()).isNull();
	}
}
