/*
 * Exercises the module catalogue resource: reads by id, by name and by path through the plain rest
 * client, the split between the oxy and aise lists with their search, and the refusal of an update
 * without login and of any delete, after which the module reads as before.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.ProgramTest;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

class ModuloResourceTest extends ProgramTest {

	@Test
	void catalogueIsReadableWithoutLoginAndNamesModules() {
		assertThat(rest.getForEntity("/rest/modulos/1", String.class).getBody()).contains("\"descricao\":\"Cadastro Único\"");
		// The name endpoint answers with the bare display name as text, not JSON, hence the exact
		// equality.
		assertThat(rest.getForObject("/rest/modulos/nome/OXY_UNICO", String.class)).isEqualTo("Oxy Único");
		assertThat(rest.getForEntity("/rest/modulos/OXY_UNICO/path", String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
	}

	@Test
	void oxyAndAiseListsSplitTheModulesAndSearchByIdOrDescription() {
		String oxy = rest.getForObject("/rest/modulos/oxy?size=100", String.class);
		String aise = rest.getForObject("/rest/modulos/aise?size=100", String.class);
		// The trailing comma in each id check keeps it from matching longer ids such as 10 or 50.
		assertThat(oxy).contains("\"id\":1,").doesNotContain("\"id\":5,");
		assertThat(aise).contains("\"id\":5,").doesNotContain("\"id\":1,");

		// search=5 matches module 5 by id alone, and "Contab" matches by description. That match
		// is only in the aise list, so the oxy list counts zero.
		assertThat(rest.getForObject("/rest/modulos/aise?search=5", String.class)).contains("\"id\":5,", "\"totalElements\":1");
		assertThat(rest.getForObject("/rest/modulos/aise?search=Contab", String.class)).contains("Contabilidade");
		assertThat(rest.getForObject("/rest/modulos/oxy?search=Contab", String.class)).contains("\"totalElements\":0");
	}

	@Test
	void modulesCannotBeChangedWithoutLogin() {
		Map<String, Object> modulo = Map.of("id", 25, "descricao", "Alterado sem login");
		// The exchange goes through rest with no extra headers and is expected to be refused as
		// unauthorized. The read afterwards confirms the new description was not stored.
		assertThat(rest.exchange("/rest/modulos/25", HttpMethod.PUT, new HttpEntity<>(modulo), String.class).getStatusCode())
				.isEqualTo(HttpStatus.UNAUTHORIZED);
		assertThat(get("/rest/modulos/25").getBody()).doesNotContain("Alterado sem login");
	}

	@Test
	void modulesCannotBeDeleted() {
		// Delete is refused with 403 even through call, and module 25 must still be readable
		// afterwards.
		assertThat(call(HttpMethod.DELETE, "/rest/modulos/25", null, String.class).getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
		assertThat(get("/rest/modulos/25").getStatusCode()).isEqualTo(HttpStatus.OK);
	}
}
