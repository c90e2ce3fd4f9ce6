/*
 * Creates two people, attaches both to a new administrative term with different office types, then
 * reads the term's people list first unfiltered and then filtered by name.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class GestaoAdministrativaResourceTest extends ProgramTest {


	@Test
	void aGestaoListsItsPeopleWithTheirOfficeAndFiltersThemByName() {
		// id pulls the generated key out of each created person, and the term below uses it as the
		// pessoa reference.
		long prefeito = id(call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "Ana Prefeita", "cnpjCpf", newCpf()), Map.class));
		long vice = id(call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "Beto Vice", "cnpjCpf", newCpf()), Map.class));

		// Only the first office entry carries descricaoCargo; the second is posted with just its
		// type and its person.
		long gestao = id(call(HttpMethod.POST, "/rest/gestoes-administrativas", Map.of("observacao", "GESTAO 2025-2028", "dataInicio", "2025-01-01",
				"dataFim", "2028-12-31", "pessoas", List.of(Map.of("tipoCargo", "PREFEITO", "descricaoCargo", "Prefeita", "pessoa", Map.of("id", prefeito)),
						Map.of("tipoCargo", "VICE_PREFEITO", "pessoa", Map.of("id", vice)))), Map.class));

		assertThat(get("/rest/gestoes-administrativas/" + gestao + "/pessoas").getBody())
				.contains("\"tipoCargo\":\"PREFEITO\"", "\"tipoCargo\":\"VICE_PREFEITO\"");
		String filtered = get("/rest/gestoes-administrativas/" + gestao + "/pessoas?nome=Prefeita").getBody();
		assertThat(filtered).contains("Ana Prefeita").doesNotContain("Beto Vice");
		// The nome filter is case sensitive: the lowercase form of the same fragment matches
		// nobody and yields an empty array.
		assertThat(get("/rest/gestoes-administrativas/" + gestao + "/pessoas?nome=prefeita").getBody()).isEqualTo("[]");
	}
}
