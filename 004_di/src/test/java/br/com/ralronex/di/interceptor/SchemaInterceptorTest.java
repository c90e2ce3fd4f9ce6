package br.com.ralronex.di.interceptor;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

class SchemaInterceptorTest extends ProgramTest {

	/**
	 * Listing documents selects the @Formula columns of PessoaDoc, written against {SCHEMA_UNICO}.
	 */
	@Test
	void formulasWrittenForTheUnicoSchemaPlaceholderRun() {
		assertThat(get("/rest/documentopessoas?size=1").getStatusCode()).isEqualTo(HttpStatus.OK);
	}
}
