/*
 * Checks the document-model REST resource against a stubbed report repository. A template is first
 * published to the stub's reports API. A model that refers to that template's id and a file path
 * is then saved, read back by id and found by search. A second test expects 404 for an id that
 * does not exist, both on read and on update.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.StubsServer;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

class ModeloDocumentoResourceTest extends StandInProgramTest {

	@Test
	void documentModelIsSavedWithItsFileAndShownWithTheRepositoryTemplate() {
		// The unique suffix keeps names distinct between runs, so the report search and the later
		// contains checks match only this test's data.
		String nome = "oficio" + unico();
		Map<?, ?> template = publicarModelo(nome + ".docx", "Ofício padrão " + nome);
		assertThat(get("/rest/modelo-documento/findAll-report?reportName=" + nome).getBody()).contains("\"id\":\"" + template.get("id") + "\"");
		// The path is built from the tenant, the module and the file name, and the read-back must
		// echo it unchanged as fullPath.
		String fullPath = TENANT + "/OXY_UNICO/modelos/" + nome + ".docx";

		Map<?, ?> salvo = call(HttpMethod.POST, "/rest/modelo-documento/save-dto", Map.of("descricao", "Ofício " + nome,
				"relatorio", Map.of("id", template.get("id")), "arquivo", Map.of("nome", nome + ".docx", "fullPath", fullPath, "fullPathOriginal", fullPath,
						"modulo", "OXY_UNICO")), Map.class).getBody();

		String lido = get("/rest/modelo-documento/findById-dto/" + salvo.get("id")).getBody();
		assertThat(lido).contains("\"descricao\":\"Ofício " + nome + "\"", "\"name\":\"" + nome + "\"", "\"fullPath\":\"" + fullPath + "\"");
		// Searching by id must give exactly one row, and the description shown there is the
		// template's ("Ofício padrão …"), not the model's own.
		assertThat(get("/rest/modelo-documento/findAll-dto?search=id==" + salvo.get("id")).getBody()).contains("\"totalElements\":1",
				"\"descricao\":\"Ofício padrão " + nome + "\"");
	}

	@Test
	void unknownModelIsNotFound() {
		Map<String, Object> dto = Map.of("descricao", "x", "relatorio", Map.of("id", "7b249168-e0be-3bc1-9853-3eaf1561bdde"), "arquivo", Map.of("nome", "x.docx"));

		assertThat(get("/rest/modelo-documento/findById-dto/987654").getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(call(HttpMethod.PUT, "/rest/modelo-documento/update-dto/987654", dto, String.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
	}

	private Map<?, ?> publicarModelo(String arquivo, String descricao) {
		MultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
		// The two bytes are only file content. Overriding getFilename gives the multipart part a
		// filename, so it is sent as a file named arquivo.
		partes.add("file", new ByteArrayResource(new byte[] { 'P', 'K' }) {
			@Override
			public String getFilename() {
				return arquivo;
			}
		});
		partes.add("descricao", descricao);
		// The stub's JSON reply comes back as a map, and its id is used as the relatorio id of the
		// model.
		return new RestTemplate().postForObject(StubsServer.start() + "/repository-api/api/reports", partes, Map.class);
	}
}
