/*
 * Exercises the dynamic field group endpoint from end to end. One case posts a group holding two
 * fields under a new entidade, reads it back, searches for it, and then updates it with one field
 * removed. A second case posts an invalid group and checks that the validation errors name each
 * bad path.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Dynamic form fields: a group with its fields, their validation rules and alternatives.
 */
class GrupoCampoResourceTest extends EntidadeProgramTest {

	@Test
	void savesAGroupWithItsFieldsInOrderAndDropsAFieldLeftOut() {
		Map<String, Object> entidade = novaEntidade(Map.of());
		// The nanoTime suffix keeps the description unique, so the search below finds exactly one
		// group.
		String descricao = "QUESTIONARIO " + System.nanoTime();
		Map<String, Object> renda = Map.of("ordem", 2, "identificador", "renda", "descricao", "Renda familiar", "codigo", 1,
				"tipo", "NUMERO", "obrigatorio", true,
				"validacoes", List.of(Map.of("tipo", "OBRIGATORIO_SE_PRESENTE", "campoDependente", "filhos")),
				"alternativas", List.of(Map.of("descricao", "Baixa", "codigo", 1)));
		// filhos has the lower ordem although it is listed second, so the read-back order filhos
		// then renda shows the fields are sorted by ordem and not by posting order.
		Map<String, Object> filhos = Map.of("ordem", 1, "identificador", "filhos", "descricao", "Filhos", "codigo", 2, "tipo", "TEXTO");
		Object id = post("/rest/campos-dinamicos", Map.of("descricao", descricao, "entidade", Map.of("id", entidade.get("id")),
				"modulo", Map.of("id", 1), "funcionalidade", "PERGUNTAS", "campos", List.of(renda, filhos))).get("id");

		Map<String, Object> grupo = new HashMap<>(call(HttpMethod.GET, "/rest/campos-dinamicos/" + id, null, Map.class).getBody());
		List<Map<String, Object>> campos = (List<Map<String, Object>>) grupo.get("campos");
		assertThat(campos).extracting(c -> c.get("identificador")).containsExactly("filhos", "renda");
		assertThat(campos.get(1)).containsEntry("obrigatorio", true);
		// The rule and the alternative come back with dinamico and ativo set to true, although the
		// posted maps did not carry those keys.
		assertThat((List<Map<String, Object>>) campos.get(1).get("validacoes")).singleElement()
				.satisfies(v -> assertThat(v).containsEntry("campoDependente", "filhos").containsEntry("dinamico", true));
		assertThat((List<Map<String, Object>>) campos.get(1).get("alternativas")).singleElement()
				.satisfies(a -> assertThat(a).containsEntry("descricao", "Baixa").containsEntry("ativo", true));
		// The search combines descricao and funcionalidade, and totalElements 1 relies on the
		// unique description.
		assertThat(get("/rest/campos-dinamicos?search=descricao=='" + descricao + "' and funcionalidade==PERGUNTAS").getBody())
				.contains("\"totalElements\":1");

		// The PUT sends only the renda field, in a mutable copy of the list, and the read that
		// follows shows filhos is gone.
		grupo.put("campos", new ArrayList<>(List.of(campos.get(1))));
		call(HttpMethod.PUT, "/rest/campos-dinamicos/" + id, grupo, Map.class);
		assertThat((List<Map<String, Object>>) call(HttpMethod.GET, "/rest/campos-dinamicos/" + id, null, Map.class).getBody().get("campos"))
				.extracting(c -> c.get("identificador")).containsExactly("renda");
	}

	@Test
	void aGroupWithABlankDescricaoAndNoEntidadeIsRefusedWithBothViolations() {
		ResponseEntity<Map> refused = call(HttpMethod.POST, "/rest/campos-dinamicos",
				Map.of("descricao", " ", "modulo", Map.of("id", 1), "funcionalidade", "PERGUNTAS"), Map.class);
		assertThat(refused.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		// The order of the violations is not fixed, so the paths are compared in any order.
		assertThat((List<Map<String, Object>>) refused.getBody().get("violations")).extracting(v -> v.get("path"))
				.containsExactlyInAnyOrder("descricao", "entidade");
	}
}
