/*
 * Saves parameter 9 through the bulk PUT and checks the reply, the full list and the configurable
 * list. It then restores the parameter by saving a blank value, which brings back the default N.
 * Unknown id 99, sent in the same PUT, is left out of both the reply and the list.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * System parameters: the configurable ones with their defaults, and saving values.
 */
class ParametroResourceTest extends ProgramTest {

	@Test
	void savesKnownParametersAndShowsTheDefaultForABlankValue() {
		// Parameter 9 as rendered in JSON, with its value filled in by String.format.
		String permitirAlterarCpf = "{\"id\":9,\"descricao\":\"Cadastro de pessoa: permitir alterar CPF/CNPJ válido\",\"value\":\"%s\"}";
		// Parameters 1 and 9 are among the configurable ones, and 10 is not.
		assertThat(get("/rest/parametros/configuraveis").getBody()).contains("\"id\":1,", String.format(permitirAlterarCpf, "N"))
				.doesNotContain("\"id\":10,");
		try {
			assertThat(call(HttpMethod.PUT, "/rest/parametros", List.of(Map.of("id", 9, "value", "S"), Map.of("id", 99, "value", "S")),
					String.class).getBody()).isEqualTo("[" + String.format(permitirAlterarCpf, "S") + "]");
			assertThat(get("/rest/parametros").getBody()).contains(String.format(permitirAlterarCpf, "S")).doesNotContain("\"id\":99,");
			assertThat(get("/rest/parametros/configuraveis").getBody()).contains(String.format(permitirAlterarCpf, "S"));
		} finally {
			// Runs even if an assertion above fails, so later tests see the default again; a blank
			// value is shown as N.
			assertThat(call(HttpMethod.PUT, "/rest/parametros", List.of(Map.of("id", 9, "value", "")), String.class).getBody())
					.isEqualTo("[" + String.format(permitirAlterarCpf, "N") + "]");
		}
	}
}
