/*
 * Before each test a principal entidade is created with a random console UUID, the INFOCONV toggle
 * is switched on for it in StubsServer's console API, and the prefeitura certificate is uploaded.
 * After each test the configuration is switched off and the entidade loses its principal flag. The
 * tests cover certificate storage and activation, CPF and CNPJ lookups with their errors, and
 * creating or comparing pessoas from Receita records.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import br.com.ralronex.di.support.StubsServer;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * The Receita Federal lookups in the cloud, against the INFOCONV stand-in (its records in
 * stubs/server infoconv/registros.json), with the INFOCONV toggle on for the principal entidade and
 * the stand-in's client certificate for the prefeitura stored through GED behind the platform's
 * gateway host.
 */
class InfoconvCloudTest extends CloudProgramTest {

	/**
	 * Document numbers of records that StubsServer answers; the tests expect MARIA and JOAO to be
	 * found, and JOAO to appear as a partner of PADARIA.
	 */
	private static final String MARIA = "12345678909";
	private static final String JOAO = "98765432100";
	private static final String ANA = "45678912364";
	private static final String PADARIA = "11222333000181";

	/**
	 * Set per test in ativar: the entidade created, and the answer to the first certificate
	 * upload, which the certificate test inspects.
	 */
	private Map<String, Object> entidade;
	private ResponseEntity<Map> configuracao;

	@Override
	protected HttpHeaders headers() {
		HttpHeaders headers = super.headers();
		headers.set("X-Forwarded-Host", "unico.oxy.plataforma.example");
		return headers;
	}

	@BeforeEach
	void ativar() throws IOException {
		// A fresh console UUID per test ties the toggle set below to this test's entidade alone.
		UUID console = UUID.randomUUID();
		entidade = novaEntidade(Map.of("entidadePrincipal", true, "entidadeConsole", console.toString()));
		// The toggle PUT goes straight to StubsServer with a plain RestTemplate, so it carries
		// none of the application headers; the UUID fills the {entidade} template variable.
		new RestTemplate().put(StubsServer.start() + "/console-api/api/feature-toggles/OXY_UNICO/{entidade}/INFOCONV?ativo=true",
				null, console);
		// Uploading in setup means each test starts with INFOCONV active and a valid certificate.
		configuracao = certificado("infoconv/prefeitura.p12");
	}

	@AfterEach
	void desativar() {
		// Reverts what ativar set: INFOCONV is switched off and entidadePrincipal is cleared on
		// this test's entidade.
		call(HttpMethod.PUT, "/rest/infoconv/configuracao", Map.of("ativo", false), Map.class);
		// The full entidade is read and sent back with only entidadePrincipal changed, instead of
		// sending a partial body.
		Map<String, Object> body = new HashMap<>(call(HttpMethod.GET, "/rest/entidades/" + entidade.get("id"), null, Map.class).getBody());
		body.put("entidadePrincipal", false);
		call(HttpMethod.PUT, "/rest/entidades/" + entidade.get("id"), body, Map.class);
	}

	@Test
	void theCertificateIsStoredInGedShownSwitchedOffAndOnAndAnExpiredOneIsRefused() throws IOException {
		assertThat(configuracao.getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(configuracao.getBody()).containsEntry("alias", "NOME DA PREFEITURA:12345678000195").containsEntry("ativo", true);
		// Checks the stored file directly in StubsServer's file API, using the certificadoPath
		// that the configuration returned as the key.
		assertThat(new RestTemplate().getForObject(StubsServer.start() + "/ged-api/api/file/exists-by-key?bucket=oxy-unico-s3&key={key}",
				String.class, configuracao.getBody().get("certificadoPath"))).isEqualTo("true");
		// Only the leading digits of validoAte are checked, so the assertion does not depend on
		// the certificate's exact expiry.
		assertThat(get("/rest/infoconv/configuracao").getBody()).contains("\"validoAte\":\"20", "\"filename\":\"prefeitura.p12\"");

		assertThat(call(HttpMethod.PUT, "/rest/infoconv/configuracao", Map.of("ativo", false), Map.class).getBody()).containsEntry("ativo", false);
		// While switched off, lookups are refused with the inactive-integration message even
		// though a certificate is stored.
		assertThat(get("/rest/infoconv/cpf/" + MARIA).getBody()).contains("INFOCONV não está ativa");
		assertThat(call(HttpMethod.PUT, "/rest/infoconv/configuracao", Map.of("ativo", true), Map.class).getBody()).containsEntry("ativo", true);

		// Uploaded after switching back on, so the refusal comes from the certificate's validity
		// and not from INFOCONV being off.
		ResponseEntity<Map> expirado = certificado("infoconv/prefeitura-expirada.p12");
		assertThat(expirado.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(expirado.getBody()).containsEntry("message", "Certificado expirado!");
	}

	@Test
	void cpfAndCnpjLookupsStoreTheReceitaRecordAndErrorsAnswer400() {
		// Coded fields come back as objects with codigo, and each check matches only the start of
		// such an object.
		assertThat(get("/rest/infoconv/cpf/" + MARIA).getBody()).contains("\"nome\":\"MARIA APARECIDA DA SILVA\"",
				"\"situacaoCadastral\":{\"codigo\":0", "\"naturezaOcupacao\":{\"codigo\":1", "\"ocupacaoPrincipal\":{\"codigo\":225",
				"\"municipio\":\"FLORIANOPOLIS\"", "\"sexo\":\"F\"");
		assertThat(get("/rest/infoconv/cpf/" + JOAO).getBody()).contains("\"nome\":\"JOAO CARLOS PEREIRA\"");
		assertThat(get("/rest/infoconv/cnpj/" + PADARIA).getBody()).contains("\"nomeEmpresarial\":\"PADARIA BOA MASSA LTDA\"",
				"\"naturezaJuridica\":{\"codigo\":2062", "\"cnaeSecundario\":[\"4721102\",\"5611203\"]",
				"\"nome\":\"JOAO CARLOS PEREIRA\",\"percentualParticipacao\":40.00");
		// For the atualizar variant only the status is checked, not the content.
		assertThat(get("/rest/infoconv/cnpj/" + PADARIA + "/atualizar").getStatusCode()).isEqualTo(HttpStatus.OK);

		// An unknown CPF and a CPF that fails validation both answer 400, but with different
		// messages: not found for the first, invalid for the second.
		ResponseEntity<String> desconhecido = get("/rest/infoconv/cpf/74185296355");
		assertThat(desconhecido.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(desconhecido.getBody()).contains("InfoConv CPF NAO ENCONTRADO");
		ResponseEntity<String> invalido = get("/rest/infoconv/cpf/12345678900");
		assertThat(invalido.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(invalido.getBody()).contains("\"message\":\"CPF inválido\"");

		// Stored lookups are listed through search; the two CPFs looked up earlier in this test
		// give totalElements 2.
		assertThat(get("/rest/infoconv/cpf?search=cpf=in=(" + MARIA + "," + JOAO + ")").getBody()).contains("\"totalElements\":2");
		assertThat(get("/rest/infoconv/cnpj").getBody()).contains("\"cnpj\":\"" + PADARIA + "\"");
		assertThat(get("/rest/infoconv/cnpj/model").getBody()).contains("\"name\":\"InfoconvCNPJ\"");
		// report takes the fields to print and a search filter, and answers a PDF.
		ResponseEntity<byte[]> report = call(HttpMethod.GET, "/rest/infoconv/cpf/report?fields=cpf,nome&search=cpf==" + MARIA, null, byte[].class);
		assertThat(report.getHeaders().getContentType().isCompatibleWith(MediaType.APPLICATION_PDF)).isTrue();
	}

	@Test
	void anUnknownCpfBecomesAPessoaAndAnExistingOneIsComparedAndPatched() {
		// The SC state is created, together with a new country, only when the search finds none,
		// so repeated runs reuse it.
		if (get("/rest/ufs?search=sigla==SC").getBody().contains("\"totalElements\":0")) {
			post("/rest/ufs", Map.of("sigla", "SC", "descricao", "SANTA CATARINA", "pais", post("/rest/paises", Map.of("descricao", "BRASIL"))));
		}
		// A JOINVILLE city under the uf() state, which the assertions below expect the imported
		// address not to reuse.
		Object joinvilleDeOutraUf = post("/rest/cidades", Map.of("descricao", "JOINVILLE", "uf", Map.of("id", uf()))).get("id");
		// exists with an unknown CPF answers 201 and creates the pessoa from the Receita record;
		// its id is in the first content entry.
		ResponseEntity<Map> criada = call(HttpMethod.GET, "/rest/pessoas/exists/" + ANA, null, Map.class);
		assertThat(criada.getStatusCode()).isEqualTo(HttpStatus.CREATED);
		Object id = ((List<Map<String, Object>>) criada.getBody().get("content")).get(0).get("id");
		Map<String, Object> pessoa = call(HttpMethod.GET, "/rest/pessoas/" + id, null, Map.class).getBody();
		Map<String, Object> endereco = (Map<String, Object>) ((List<Map<String, Object>>) pessoa.get("enderecos")).get(0).get("endereco");
		assertThat(endereco).containsEntry("cep", 89201600);
		assertThat(List.of(endereco.get("cidade"), endereco.get("bairro"), endereco.get("logradouro")))
				.extracting(local -> ((Map<String, Object>) local).get("descricao")).containsExactly("JOINVILLE", "CENTRO", "QUINZE DE NOVEMBRO");
		Object joinville = ((Map<String, Object>) endereco.get("cidade")).get("id");
		// The imported address gets its own JOINVILLE city rather than the one created above under
		// the other state.
		assertThat(joinville).isNotEqualTo(joinvilleDeOutraUf);
		// The birth city in rh points to the same city as the address.
		assertThat(((Map<String, Map<String, Object>>) pessoa.get("rh")).get("cidadeNascimento")).containsEntry("id", joinville);

		// A pessoa saved with an abbreviated name and JOAO's CPF, so the comparison finds
		// differences against the Receita record.
		long joao = id(call(HttpMethod.POST, "/rest/pessoas", Map.of("nome", "JOAO C PEREIRA", "cnpjCpf", JOAO), Map.class));
		Map<Object, Map<String, Object>> diferencas = comparar(joao);
		// comparar keys the differences by campo, and exactly these six fields differ before
		// patching.
		assertThat(diferencas).containsOnlyKeys("nome", "dataNascimento", "sexo", "nomeMae", "endereco", "contato");
		// A JSON Patch list: replace copies valorInfoconv into nome, and add inserts the Receita
		// address, marked principal, at the path that the endereco difference reports.
		List<Map<String, Object>> patches = List.of(Map.of("op", "replace", "path", "/nome", "value", diferencas.get("nome").get("valorInfoconv")),
				Map.of("op", "add", "path", diferencas.get("endereco").get("path"),
						"value", Map.of("principal", true, "endereco", diferencas.get("endereco").get("enderecoInfoconv"))));
		// Applying the patch also sets integradoReceitaFederal to true.
		assertThat(call(HttpMethod.PATCH, "/rest/pessoas/" + joao + "/patch-pessoa-infoconv", patches, Map.class).getBody())
				.containsEntry("nome", "JOAO CARLOS PEREIRA").containsEntry("integradoReceitaFederal", true);
		// After patching, nome and endereco drop out of the differences and the other four remain.
		assertThat(comparar(joao)).containsOnlyKeys("dataNascimento", "sexo", "nomeMae", "contato");
	}

	private Map<Object, Map<String, Object>> comparar(long pessoa) {
		// Each difference is a map with a campo key; toMap throws if two differences share the
		// same campo.
		List<Map<String, Object>> diferencas = call(HttpMethod.GET, "/rest/pessoas/" + pessoa + "/comparar", null, List.class).getBody();
		return diferencas.stream().collect(Collectors.toMap(diferenca -> diferenca.get("campo"), diferenca -> diferenca));
	}

	private ResponseEntity<Map> certificado(String arquivo) throws IOException {
		// Reads the classpath file, Base64 encodes it and posts it with a fixed filename and
		// password, so every upload is recorded as prefeitura.p12 whichever file was read.
		String conteudo = Base64.getEncoder().encodeToString(new ClassPathResource(arquivo).getInputStream().readAllBytes());
		return call(HttpMethod.POST, "/rest/infoconv/configuracao",
				Map.of("ativo", true, "filename", "prefeitura.p12", "senha", "prefeitura", "content", conteudo), Map.class);
	}
}
