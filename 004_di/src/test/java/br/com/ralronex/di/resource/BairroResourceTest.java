/*
 * Creates two cities in one UF and three bairros, then reads their replicated rows straight from
 * the database by idunico. In aise.bairro numbering restarts per city: CENTRO and VILA NOVA in
 * PRIMEIRA get 1 and 2, and CENTRO in SEGUNDA gets 1 again.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A Bairro reaches the legacy systems; in Aise its code is numbered per city.
 */
class BairroResourceTest extends EnderecoProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void aBairroIsReplicatedAndNumberedPerCityInAise() {
		Map<String, Object> uf = uf("X6");
		Map<String, Object> primeira = post("/rest/cidades", Map.of("descricao", "PRIMEIRA", "uf", uf));
		Map<String, Object> segunda = post("/rest/cidades", Map.of("descricao", "SEGUNDA", "uf", uf));
		// The city map returned by the POST is sent back as the bairro's city.
		Object a = post("/rest/bairros", Map.of("descricao", "CENTRO", "cidade", primeira)).get("id");
		Object b = post("/rest/bairros", Map.of("descricao", "VILA NOVA", "cidade", primeira)).get("id");
		Object c = post("/rest/bairros", Map.of("descricao", "CENTRO", "cidade", segunda)).get("id");

		// idunico holds the program's bairro id, which links each replica to its source.
		assertThat(jdbcTemplate.queryForObject("select bairro from aise.bairro where idunico = ?", Long.class, a)).isEqualTo(1L);
		assertThat(jdbcTemplate.queryForObject("select bairro from aise.bairro where idunico = ?", Long.class, b)).isEqualTo(2L);
		assertThat(jdbcTemplate.queryForObject("select bairro from aise.bairro where idunico = ?", Long.class, c)).isEqualTo(1L);
		// The same bairro is copied with its description into three more schemas; as(table) names
		// the one that fails.
		for (String table : new String[] { "apice.bairro", "siscop.bairro", "protocolo.bairro" }) {
			assertThat(jdbcTemplate.queryForObject("select descricao from " + table + " where idunico = ?", String.class, b))
					.as(table).isEqualTo("VILA NOVA");
		}
	}
}
