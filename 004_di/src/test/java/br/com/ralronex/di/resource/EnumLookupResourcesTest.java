/*
 * Calls each enumeration endpoint through ProgramTest's get helper or the shared RestTemplate and
 * checks the JSON it returns, including that the situation list and the sphere list hold different
 * values.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;

/**
 * Enumeration lookups: AtoSituacaoResource, AtoEsferaGovernoResource (each mapped on the other's
 * path), PessoaSexoResource, TipoCampoResource and FuncionalidadeCampoResource.
 */
class EnumLookupResourcesTest extends ProgramTest {

	@Test
	void listsEnumerationValuesAndTheirModel() {
		assertThat(get("/rest/pessoasexo").getBody()).isEqualTo("[{\"value\":\"M\",\"descricao\":\"Masculino\"},{\"value\":\"F\",\"descricao\":\"Feminino\"}]");
		assertThat(get("/rest/atosituacoes").getBody()).contains("\"descricao\":\"Revogada\"").doesNotContain("Federal");
		assertThat(get("/rest/atoesferasgoverno").getBody()).contains("\"descricao\":\"Federal\"", "\"descricao\":\"Municipal\"")
				.doesNotContain("Revogada");
		assertThat(get("/rest/tipos-campo").getBody()).contains("\"value\":\"ALTERNATIVA\"");
		assertThat(get("/rest/funcionalidades/67").getBody()).contains("\"value\":\"FUNCIONARIO\"").doesNotContain("LICITACAO");
		// An unknown funcionalidade code answers an empty JSON array, not an error status.
		assertThat(get("/rest/funcionalidades/999").getBody()).isEqualTo("[]");

		assertThat(rest.getForEntity("/rest/atoesferasgoverno/model", String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		// The model endpoint takes a path parameter, and the caption checked is the one for the
		// descricao attribute.
		assertThat(rest.getForObject("/rest/pessoasexo/model?path=descricao", String.class)).contains("\"caption\":\"Descrição\"");
	}
}
