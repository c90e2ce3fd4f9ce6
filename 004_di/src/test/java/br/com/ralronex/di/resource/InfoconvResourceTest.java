/*
 * Checks the INFOCONV configuration endpoints and a CPF lookup when the application runs outside
 * the cloud, plus the flag in the public params.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Outside the cloud (ralronex.unico.cloud=false) INFOCONV cannot be switched on, so its lookups
 * answer through the inactive-integration error and never reach the Receita Federal.
 */
class InfoconvResourceTest extends ProgramTest {

	@Test
	void configurationStaysInactiveOutsideTheCloudAndLookupsAreRefused() {
		// Before any change the configuration is served with id 1 and ativo false.
		assertThat(get("/rest/infoconv/configuracao").getBody()).contains("\"id\":1", "\"ativo\":false");

		// The content posted is not a real certificate, yet the answer checked is the availability
		// message, not a certificate error.
		ResponseEntity<String> ativar = call(HttpMethod.POST, "/rest/infoconv/configuracao",
				Map.of("ativo", true, "filename", "cert.pfx", "senha", "segredo", "content", "AAAA"), String.class);
		assertThat(ativar.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(ativar.getBody()).contains("disponível apenas para o OXY");
		// Switching on through the PUT endpoint is refused as well.
		assertThat(call(HttpMethod.PUT, "/rest/infoconv/configuracao", Map.of("ativo", true), String.class).getStatusCode())
				.isEqualTo(HttpStatus.BAD_REQUEST);

		ResponseEntity<String> cpf = get("/rest/infoconv/cpf/52998224725");
		assertThat(cpf.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(cpf.getBody()).contains("INFOCONV não está ativa");
		// The public params endpoint, read without login headers, reports the Receita integration
		// as off.
		assertThat(rest.getForObject("/rest/app/params", String.class)).contains("\"isIntegradoReceitaFederal\":false");
	}
}
