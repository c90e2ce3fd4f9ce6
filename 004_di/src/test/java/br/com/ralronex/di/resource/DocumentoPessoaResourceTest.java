/*
 * Attaches the same document to a pessoa twice. It checks that the second POST updates the first
 * link instead of adding another, that the apice copy follows the change, and that deleting the
 * link removes that copy. Documento and pessoa are created through the program, and the apice
 * schema is read through JdbcTemplate.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

class DocumentoPessoaResourceTest extends ProgramTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;


	@Test
	void aDocumentIsAttachedToThePessoaAndItsApiceCopyAndResendingItOnlyRenewsTheValidity() {
		String cpf = newCpf();
		long documento = id(call(HttpMethod.POST, "/rest/documentos", Map.of("descricao", "CERTIDAO " + cpf, "tipoDocumento", 3), Map.class));
		long pessoa = id(call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "FORNECEDOR CERTIDAO", "cnpjCpf", cpf, "fornecedor", true), Map.class));

		long first = id(call(HttpMethod.POST, "/rest/documentopessoas",
				Map.of("pessoa", Map.of("id", pessoa), "doc", Map.of("documento", Map.of("id", documento), "numeroDocumento", "CND-1", "dataEmissao", "2026-01-10", "dataValidade", "2026-07-10")), Map.class));
		// Same documento and numeroDocumento with only a later dataValidade: the answer keeps the
		// first id.
		long again = id(call(HttpMethod.POST, "/rest/documentopessoas",
				Map.of("pessoa", Map.of("id", pessoa), "doc", Map.of("documento", Map.of("id", documento), "numeroDocumento", "CND-1", "dataEmissao", "2026-01-10", "dataValidade", "2027-01-10")), Map.class));

		assertThat(again).isEqualTo(first);
		// The pessoa still has one link, now carrying the later validity.
		assertThat(get("/rest/documentopessoas?search=pessoa.id==" + pessoa).getBody()).contains("\"totalElements\":1", "\"dataValidade\":\"2027-01-10\"");
		// The apice row is reached from the program's pessoa id through apice.pessoa.idunico.
		String apice = "select d.validadedocumento from apice.pessoadocumentacao d join apice.pessoa p on p.pessoa = d.pessoa where p.idunico = ?";
		assertThat(jdbcTemplate.queryForList(apice, String.class, pessoa)).containsExactly("2027-01-10");

		assertThat(call(HttpMethod.DELETE, "/rest/documentopessoas/" + first, null, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// Deleting the link also removes its apice row.
		assertThat(jdbcTemplate.queryForList(apice, String.class, pessoa)).isEmpty();
	}
}
