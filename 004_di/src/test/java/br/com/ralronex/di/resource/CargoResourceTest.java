/*
 * Seeds the aise tables directly with a pessoa holding two contracts in a random entidade. It
 * checks that the cargo lookup by CPF returns the cargo of the contract marked principal.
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

class CargoResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Test
	void theCargoComesFromThePrincipalContractAndAnUnknownCpfIsAValidationError() {
		// An eight-digit random number serves as entidade and as pessoa key, and with 001 appended
		// it becomes an eleven-digit CPF; for example, 12345678 gives 12345678001.
		long entidade = ThreadLocalRandom.current().nextLong(10_000_000L, 99_999_999L);
		long pessoa = entidade;
		String cpf = String.valueOf(entidade) + "001";
		jdbcTemplate.update("insert into aise.pessoa (pessoa, nome, cnpj_cpf, inativo) values (?, 'JOAO SERVIDOR', ?, 'N')", pessoa, cpf);
		jdbcTemplate.update("insert into aise.rhcargo (entidade, cargo, descricao) values (?, 'AUX', 'AUXILIAR'), (?, 'DIR', 'DIRETOR')", entidade, entidade);
		// Matricula 1 (AUX) is not principal and matricula 2 (DIR) is, so a DIR answer proves that
		// the principal flag decides.
		jdbcTemplate.update("insert into aise.rhfuncionario (entidade, matricula, pessoa, cargo, principal) values (?, 1, ?, 'AUX', 'N'), (?, 2, ?, 'DIR', 'S')",
				entidade, pessoa, entidade, pessoa);

		ResponseEntity<Map> cargo = call(HttpMethod.GET, "/rest/cargo/por-cpf/" + cpf, null, Map.class);

		assertThat(cargo.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(cargo.getBody()).containsEntry("cargo", "DIR").containsEntry("descricao", "DIRETOR");
		// A CPF this test never seeded answers 400 rather than 404.
		assertThat(get("/rest/cargo/por-cpf/00000000191").getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
	}
}
