/*
 * Tests the social intake of pessoas. Each entry carries the person together with address and bank
 * data given by name and code, and the program looks up or creates the cidade, logradouro and
 * banco. A random eight-digit ibge per test instance serves as both city code and bank code, so
 * counts by it see only this test's places. stateExists first makes sure the SX state the entries
 * name exists. The tests cover a single entry, a batch with a known and a new person, and the
 * rejection of a blank name or an invalid CPF.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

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

class PessoaIntegracaoSocialResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * The upper bound is exclusive, so values run from 90000000 to 99999998.
	 */
	private final long ibge = ThreadLocalRandom.current().nextLong(90_000_000L, 99_999_999L);

	/** The intake finds the state by sigla; one with this sigla is made when none exists yet. */
	@BeforeEach
	void stateExists() {
		// Created only when no SX state is found; the new pais gets the ibge suffix in its
		// description.
		if (get("/rest/ufs?search=sigla==SX").getBody().contains("\"totalElements\":0")) {
			Map<?, ?> pais = call(HttpMethod.POST, "/rest/paises", Map.of("descricao", "PAIS SOCIAL " + ibge), Map.class).getBody();
			call(HttpMethod.POST, "/rest/ufs", Map.of("sigla", "SX", "descricao", "ESTADO SOCIAL", "pais", Map.of("id", pais.get("id"))), Map.class);
		}
	}

	private Map<String, Object> entrada(String nome, String cpf, String numero, String conta) {
		// Map.of takes at most ten pairs, so the fields are split over two maps and joined in a
		// HashMap.
		Map<String, Object> dto = new HashMap<>(Map.of("nome", nome, "cnpjCpf", cpf, "sexo", "M", "codigoIbge", ibge, "cidade", "CIDADE " + ibge,
				"sigla", "SX", "logradouro", "RUA DAS FLORES", "bairro", "CENTRO", "cep", 85851000, "numero", numero));
		// Bank name and bank code both come from ibge, like the city.
		dto.putAll(Map.of("banco", "BANCO SOCIAL " + ibge, "codigoBanco", ibge, "agencia", "1234", "conta", conta));
		return dto;
	}

	@Test
	void anEntryCreatesThePessoaWithAddressAndAccountLookingUpOrCreatingTheirPlaces() {
		String cpf = newCpf();
		ResponseEntity<String> saved = call(HttpMethod.POST, "/rest/pessoas-social", entrada("JOAO SOCIAL", cpf, "100", "55555-1"), String.class);
		assertThat(saved.getStatusCode()).isEqualTo(HttpStatus.OK);

		String pessoa = get("/rest/pessoas?search=cnpjCpf==" + cpf).getBody();
		assertThat(pessoa).contains("\"totalElements\":1", "\"nome\":\"JOAO SOCIAL\"");
		// Exactly one cidade has this code, made by the intake because none existed before.
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.cidade where codigoibge = ?", Long.class, ibge)).isOne();
		assertThat(jdbcTemplate.queryForObject("select l.descricao from unico.enderecopessoa e join unico.pessoa p on p.id = e.pessoa"
				+ " join unico.logradouro l on l.id = e.logradouro where p.cnpj_cpf = ?", String.class, cpf)).isEqualTo("RUA DAS FLORES");
		assertThat(jdbcTemplate.queryForObject("select b.conta from unico.bancopessoa b join unico.pessoa p on p.id = b.pessoa where p.cnpj_cpf = ?",
				String.class, cpf)).isEqualTo("55555-1");
	}

	@Test
	void aBatchSharesNewPlacesAndUpdatesAKnownPessoaWithoutRepeatingItsAddress() {
		String known = newCpf();
		String other = newCpf();
		call(HttpMethod.POST, "/rest/pessoas-social", entrada("MARIA SOCIAL", known, "1", "1-1"), String.class);

		// The first entry repeats the known CPF under a new name, and the second is new. Both name
		// the same city, street and bank.
		ResponseEntity<List> batch = call(HttpMethod.POST, "/rest/pessoas-social/batch",
				List.of(entrada("MARIA SOCIAL ATUALIZADA", known, "1", "1-1"), entrada("PEDRO SOCIAL", other, "2", "2-2")), List.class);
		assertThat(batch.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(batch.getBody()).hasSize(2);

		// Counts of one show the batch reused the places made by the earlier single post instead
		// of creating new ones.
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.cidade where codigoibge = ?", Long.class, ibge)).isOne();
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.logradouro l join unico.cidade c on c.id = l.cidade where c.codigoibge = ?",
				Long.class, ibge)).isOne();
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.banco where codigo = ?", Long.class, ibge)).isOne();
		assertThat(jdbcTemplate.queryForObject("select nome from unico.pessoa where cnpj_cpf = ?", String.class, known)).isEqualTo("MARIA SOCIAL ATUALIZADA");
		// The known pessoa still has one address and one account, so the update added no copies.
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.enderecopessoa e join unico.pessoa p on p.id = e.pessoa where p.cnpj_cpf = ?",
				Long.class, known)).isOne();
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.bancopessoa b join unico.pessoa p on p.id = b.pessoa where p.cnpj_cpf = ?",
				Long.class, known)).isOne();
	}

	@Test
	void anEntryWithoutNameOrWithAnInvalidCpfIsRejected() {
		// A blank nome is refused with 400, even with a CPF from newCpf.
		Map<String, Object> semNome = entrada("", newCpf(), "1", "1-1");
		assertThat(call(HttpMethod.POST, "/rest/pessoas-social", semNome, String.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		Map<String, Object> cpfInvalido = entrada("CPF INVALIDO", "12345678900", "1", "1-1");
		assertThat(call(HttpMethod.POST, "/rest/pessoas-social", cpfInvalido, String.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		// The invalid CPF was never stored.
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.pessoa where cnpj_cpf = '12345678900'", Long.class)).isZero();
	}
}
