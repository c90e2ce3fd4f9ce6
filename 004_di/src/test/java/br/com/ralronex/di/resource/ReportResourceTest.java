/*
 * Drives the report endpoints, sending the tenant header where the stored template and its
 * printing need it. A report is assembled by novoRelatorio in three calls. It first uploads the
 * JRXML as a multipart file, and the 201 body is the stored path. It then registers that path as
 * an arquivo through /rest/arquivos-storage. Finally it creates the report with a query reference
 * from novaQuery or a saved query, and with that arquivo as principal. Generating posts an
 * entidade and a params list to /gerar, and texto() turns the PDF bytes into text for the
 * assertions.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

class ReportResourceTest extends StandInProgramTest {

	/**
	 * One String field nome is printed per detail row after the prefix "Modulo: ", which is the
	 * text the assertions look for.
	 */
	private static final String JRXML = """
			<?xml version="1.0" encoding="UTF-8"?>
			<jasperReport xmlns="http://jasperreports.sourceforge.net/jasperreports" name="modulo" pageWidth="595" pageHeight="842" \
			columnWidth="555" leftMargin="20" rightMargin="20" topMargin="20" bottomMargin="20">
				<field name="nome" class="java.lang.String"/>
				<detail><band height="20"><textField><reportElement x="0" y="0" width="555" height="20"/>
					<textFieldExpression><![CDATA["Modulo: " + $F{nome}]]></textFieldExpression></textField></band></detail>
			</jasperReport>
			""";

	@Test
	void jasperTemplateStoredThroughTheProgramPrintsTheQueryRows() {
		// Entidade 1 with an empty params list; the PDF must contain the single module row
		// selected by novaQuery's SQL.
		ResponseEntity<byte[]> pdf = tenantCall(HttpMethod.POST, "/api/report/" + novoRelatorio(novaQuery()) + "/gerar",
				Map.of("entidade", Map.of("id", 1), "params", List.of()), byte[].class);

		assertThat(pdf.getHeaders().getContentType()).isEqualTo(MediaType.APPLICATION_PDF);
		assertThat(texto(pdf.getBody())).contains("Modulo: Cadastro Único");
	}

	@Test
	void theRequestParamsFillTheQueryFiltersOfTheSameName() {
		// A required filter filled in by the user that feeds the :nome bind in the LIKE clause.
		Map<String, Object> obrigatorio = Map.of("typeValue", "JDBC", "name", "nome", "required", true, "inputType", "USER", "dataType", "TEXTO");
		Map<String, Object> query = call(HttpMethod.POST, "/api/query", Map.of("typeValue", "JDBC", "name", "Modulo " + unico(), "sql",
				"select descricao as nome from unico.modulo where descricao like :nome", "fields", List.of(), "filters", List.of(obrigatorio)), Map.class).getBody();
		// This is the first field the server derived from the SQL, which is the only column, nome.
		// The second filter, descricao, is bound to that field, and the whole response map is sent
		// back with PUT.
		Object campo = ((List<?>) query.get("fields")).get(0);
		query.put("filters", List.of(obrigatorio, Map.of("typeValue", "JDBC", "name", "descricao", "inputType", "USER", "field", campo)));
		assertThat(call(HttpMethod.PUT, "/api/query/" + query.get("id"), query, String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		Object report = novoRelatorio(Map.of("typeValue", "JDBC", "id", query.get("id")));

		// Params are matched to filters by name. "%s%" alone would also match Cadastro Único, so
		// its absence shows that the descricao value "recursos" narrowed the rows as well.
		ResponseEntity<byte[]> pdf = tenantCall(HttpMethod.POST, "/api/report/" + report + "/gerar", Map.of("entidade", Map.of("id", 1), "params", List.of(
				Map.of("typeValue", "JDBC", "name", "nome", "value", "%s%"), Map.of("typeValue", "JDBC", "name", "descricao", "value", "recursos"))), byte[].class);

		assertThat(pdf.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(texto(pdf.getBody())).contains("Modulo: Recursos Humanos").doesNotContain("Cadastro Único");
	}

	@Test
	void joinFieldsMustNameBothFields() {
		// A join field giving only parentField must be refused with 400 before anything is saved.
		Map<String, Object> report = Map.of("name", "Sem campo " + unico(), "query", novaQuery(), "joinFields", List.of(Map.of("parentField", "nome")));

		assertThat(call(HttpMethod.POST, "/api/report", report, String.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
	}

	@Test
	void modulesByUserReportListsUsersAndTheirModulesWithFilters() {
		// No tenant header here. The unfiltered report is expected to carry its title, the root
		// user and a module line.
		String todos = texto(call(HttpMethod.GET, "/api/report/usuarios/modulos", null, byte[].class).getBody());
		assertThat(todos).contains("ModulosPorUsuario", "root", "Cadastro Único 1");

		// usuario=ROO is a partial, uppercase form of root that still matches, and the report
		// echoes the activity filter as "ModuloFiltrado: S".
		String filtrado = texto(call(HttpMethod.GET, "/api/report/usuarios/modulos?usuario=ROO&ativo=s&modulo=1", null, byte[].class).getBody());
		assertThat(filtrado).contains("ModuloFiltrado: S", "Cadastro Único 1").doesNotContain("Folha de Pagamento");

		// A fresh unico() value as nome matches no user, so root disappears.
		String nenhum = texto(call(HttpMethod.GET, "/api/report/usuarios/modulos?nome=" + unico(), null, byte[].class).getBody());
		assertThat(nenhum).doesNotContain("root");
	}

	private String enviarJasper(String conteudo) {
		MultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
		// Giving the resource a filename makes the part go out as a file upload. The name is new
		// on each call through unico().
		partes.add("files", new ByteArrayResource(conteudo.getBytes(StandardCharsets.UTF_8)) {
			@Override
			public String getFilename() {
				return "modulo-" + unico() + ".jrxml";
			}
		});
		HttpHeaders headers = tenantHeaders();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		ResponseEntity<String> enviado = rest.exchange("/api/report/arquivo/jasper", HttpMethod.POST, new HttpEntity<>(partes, headers), String.class);
		assertThat(enviado.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		// The body of the 201 answer is the stored path, which novoRelatorio passes on as
		// fullPath.
		return enviado.getBody();
	}

	/** A report printing the query's rows with the template JRXML; its id. */
	private Object novoRelatorio(Object query) {
		String fullPath = enviarJasper(JRXML);
		// The uploaded path is registered as an arquivo of module OXY_PAINEL and type OUTROS. Only
		// its returned id is used afterwards.
		Map<?, ?> arquivo = tenantCall(HttpMethod.POST, "/rest/arquivos-storage",
				Map.of("nome", "modulo.jrxml", "fullPath", fullPath, "fullPathOriginal", fullPath, "modulo", "OXY_PAINEL", "tipo", "OUTROS"), Map.class)
				.getBody();
		return call(HttpMethod.POST, "/api/report", Map.of("name", "Modulo " + unico(), "query", query,
				"arquivos", List.of(Map.of("arquivo", Map.of("id", arquivo.get("id")), "principal", true))), Map.class).getBody().get("id");
	}

	/**
	 * The query is saved and only a typeValue-plus-id reference is returned, which is the shape
	 * that the report body embeds.
	 */
	private Map<String, Object> novaQuery() {
		Map<?, ?> query = call(HttpMethod.POST, "/api/query", Map.of("typeValue", "JDBC", "name", "Modulo " + unico(),
				"sql", "select m.descricao as nome from unico.modulo m where m.modulo = 1", "fields", List.of(), "filters", List.of()), Map.class)
				.getBody();
		return Map.of("typeValue", "JDBC", "id", query.get("id"));
	}
}
