package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * Signing, signature images and envelopes belong to the user logged in through Keycloak (CPF and
 * creator come from it); with the program's own login they are refused, while the request list,
 * which is not filtered by user, stays readable.
 */
class ArquivoAssinaturaResourceTest extends StandInProgramTest {

	@Test
	void signingAndPersonalSignatureDataNeedTheKeycloakUser() {
		Map<String, Object> arquivo = armazenar("contrato.pdf", "OUTROS", "assinaturas/" + unico(), pdf("Contrato"));
		Map<String, Object> texto = Map.of("idArquivo", arquivo.get("id"), "texto", "Assinado por Maria", "page", 1, "posX", 120, "posY", 640);

		assertThat(tenantCall(HttpMethod.POST, "/rest/arquivoassinaturas/assinar-texto", texto, String.class).getStatusCode())
				.isEqualTo(HttpStatus.FORBIDDEN);
		assertThat(call(HttpMethod.POST, "/rest/assinaturas-digitais", Map.of("nome", "Carimbo", "tipoAssinatura", "ASSINATURA_ELETRONICA"),
				String.class).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
		assertThat(get("/rest/envelopes").getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
		assertThat(get("/rest/solicitacoes-assinaturas").getStatusCode()).isEqualTo(HttpStatus.OK);
	}
}
