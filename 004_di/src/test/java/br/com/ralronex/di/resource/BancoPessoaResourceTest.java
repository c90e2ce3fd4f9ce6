/*
 * Checks the bank accounts of a Pessoa through /rest/bancopessoas and their copy in Aise, read
 * with JdbcTemplate. The first test follows one account through creation, change, the
 * salary-account flag and removal, checking aise.bancopessoa after each step by joining on
 * aise.pessoa's idunico. The second checks that a repeated account and one without a check digit
 * answer 400 and that unico.bancopessoa keeps only the first row.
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

class BancoPessoaResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;


	private long createAgencia() {
		// A random bank code in [1000, 1,000,000,000) gives each run its own bank, so codes and
		// descriptions do not clash with earlier runs.
		long codigo = ThreadLocalRandom.current().nextLong(1000, 1_000_000_000L);
		long banco = id(call(HttpMethod.POST, "/rest/bancos", Map.of("descricao", "BANCO " + codigo, "codigo", codigo), Map.class));
		// Every agency has code "0001"; it is the new bank that keeps it apart from others.
		return id(call(HttpMethod.POST, "/rest/agencias", Map.of("descricao", "AGENCIA " + codigo, "codigo", "0001", "banco", Map.of("id", banco)), Map.class));
	}

	@Test
	void anAccountIsAddedChangedAndRemovedOnThePessoaAndItsAiseCopy() {
		long agencia = createAgencia();
		// newCpf gives each Pessoa a CPF of its own.
		long pessoa = id(call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "TITULAR CONTA", "cnpjCpf", newCpf(), "contribuinte", true), Map.class));

		long conta = id(call(HttpMethod.POST, "/rest/bancopessoas",
				Map.of("pessoa", Map.of("id", pessoa), "conta", Map.of("conta", "12345-6", "principal", true, "tipoConta", "1", "agencia", Map.of("id", agencia))), Map.class));
		// aise.pessoa holds the program's Pessoa id in idunico, which is how the Aise copy of the
		// account is found.
		assertThat(jdbcTemplate.queryForObject("select b.conta from aise.bancopessoa b join aise.pessoa p on p.pessoa = b.pessoa where p.idunico = ?", String.class, pessoa))
				.isEqualTo("12345-6");

		// The change sets conta to 12345-7 and tipoConta from 1 to 2; the Aise copy must follow
		// it.
		assertThat(call(HttpMethod.PUT, "/rest/bancopessoas/" + conta, Map.of("id", conta, "pessoa", Map.of("id", pessoa),
				"conta", Map.of("conta", "12345-7", "principal", true, "tipoConta", "2", "agencia", Map.of("id", agencia))), Map.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// The flag endpoint answers true, and the GET below shows contaSalario set.
		assertThat(call(HttpMethod.PUT, "/rest/bancopessoas/set-contasalario/" + conta + "?isContaSalario=true", null, Boolean.class).getBody()).isTrue();
		assertThat(get("/rest/bancopessoas/" + conta).getBody()).contains("\"conta\":\"12345-7\"", "\"contaSalario\":true");
		assertThat(jdbcTemplate.queryForObject("select b.tipoconta from aise.bancopessoa b join aise.pessoa p on p.pessoa = b.pessoa where p.idunico = ?", String.class, pessoa))
				.isEqualTo("2");

		assertThat(call(HttpMethod.DELETE, "/rest/bancopessoas/" + conta, null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// Deleting in the program removes the Aise row too, so the count drops to zero.
		assertThat(jdbcTemplate.queryForObject("select count(*) from aise.bancopessoa b join aise.pessoa p on p.pessoa = b.pessoa where p.idunico = ?", Long.class, pessoa))
				.isZero();
	}

	@Test
	void aSecondEqualAccountOrOneWithoutCheckDigitIsRejectedAndNotStored() {
		long agencia = createAgencia();
		long pessoa = id(call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "TITULAR REPETIDO", "cnpjCpf", newCpf()), Map.class));
		// "777-1" has a digit after the hyphen and is accepted; "888", sent below, has none and is
		// refused with "digito verificador".
		Map<String, Object> conta = Map.of("pessoa", Map.of("id", pessoa), "conta", Map.of("conta", "777-1", "agencia", Map.of("id", agencia)));
		id(call(HttpMethod.POST, "/rest/bancopessoas", conta, Map.class));

		// The same payload a second time answers 400 because the account is already linked to this
		// Pessoa.
		ResponseEntity<String> repeated = call(HttpMethod.POST, "/rest/bancopessoas", conta, String.class);
		assertThat(repeated.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(repeated.getBody()).contains("já está vinculado ao credor");
		ResponseEntity<String> semDigito = call(HttpMethod.POST, "/rest/bancopessoas",
				Map.of("pessoa", Map.of("id", pessoa), "conta", Map.of("conta", "888", "agencia", Map.of("id", agencia))), String.class);
		assertThat(semDigito.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(semDigito.getBody()).contains("digito verificador");

		// Only the first account was stored; neither refused request left a row.
		assertThat(jdbcTemplate.queryForObject("select count(*) from unico.bancopessoa where pessoa = ?", Long.class, pessoa)).isOne();
	}
}
