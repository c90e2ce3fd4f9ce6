/*
 * Drives digital signing in the cloud profile as two console users, GESTOR and ASSINANTE, each
 * request carrying a Keycloak bearer token. Before each test both users are synchronized into the
 * program's users so the token's username maps to a user. arquivo uploads an image or certificate
 * into the database with the user's token, and assinatura registers it as a signature. armazenar
 * puts a PDF into storage, pessoa finds or creates the Pessoa for a CPF, and assinar posts a
 * signing job with an entidade header. baixar fetches a signed PDF through its signed download URL
 * so PDFBox can read the signature back.
 */
package br.com.ralronex.di.resource;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.junit.jupiter.api.BeforeEach;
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
import org.springframework.web.client.RestTemplate;

/**
 * Digital signatures in the cloud profile, each call with the Keycloak token of the console user
 * it is made for: signature images and A1 certificates, signature requests and their envelopes, and
 * the signing of PDFs kept in the stand-in's storage.
 */
class AssinaturaCloudTest extends CloudProgramTest {

	/**
	 * Serves both as the console username and as the CPF: pessoa(ASSINANTE) looks the Pessoa up by
	 * cnpjCpf.
	 */
	private static final String ASSINANTE = "11144477735";
	/**
	 * Console id sent by sincronizarUsuarios as the synchronized user's id.
	 */
	private static final String ASSINANTE_ID = "2d7e4f90-8b3c-4a61-b5d2-9c0e1f3a4b58";
	/**
	 * Store password given to keytool and the password sent by assinatura, so every certificate
	 * made by certificado opens with it.
	 */
	private static final String SENHA = "senha-a1";

	/** The console's users reach the program's users as the console's integration sends them. */
	@BeforeEach
	void sincronizarUsuarios() {
		// Each pair is console id then username; the other fields are derived from the username.
		for (String[] usuario : new String[][] { { GESTOR_ID, GESTOR }, { ASSINANTE_ID, ASSINANTE } }) {
			post("/rest/usuarios/sincronizar", Map.of("id", usuario[0], "username", usuario[1], "nomeCompleto", "Usuário " + usuario[1],
					"email", usuario[1] + "@prefeitura.example", "ativo", true));
		}
	}

	@Test
	void onlyTheCreatorSeesAndChangesHisSignatureImagesAndCertificates() throws Exception {
		// The stamp image from png() is 40 pixels wide, which the response reports as width 40.0.
		Map<String, Object> carimbo = assinatura(GESTOR, "Carimbo", "ASSINATURA_ELETRONICA", png());
		Map<String, Object> a1 = assinatura(ASSINANTE, "assinante", "ASSINATURA_DIGITAL", certificado("assinante"));
		assertThat((Map<String, Object>) carimbo.get("usuarioCriacao")).containsEntry("usuario", GESTOR);
		assertThat(carimbo).containsEntry("width", 40.0);

		String url = "/rest/assinaturas-digitais/" + carimbo.get("id");
		Map<String, Object> mudado = Map.of("nome", "Carimbo novo", "tipoAssinatura", "ASSINATURA_ELETRONICA", "arquivo",
				Map.of("id", ((Map<String, Object>) carimbo.get("arquivo")).get("id")));
		// Another user's update answers 404, not 403, so a foreign signature looks absent.
		assertThat(chamar(ASSINANTE, HttpMethod.PUT, url, mudado, Map.class).getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
		assertThat(chamar(GESTOR, HttpMethod.PUT, url, mudado, Map.class).getBody()).containsEntry("nome", "Carimbo novo");
		assertThat(ids(chamar(ASSINANTE, HttpMethod.GET, "/rest/assinaturas-digitais", null, Map.class))).contains(a1.get("id"))
				.doesNotContain(carimbo.get("id"));
		// a1 has tipo ASSINATURA_DIGITAL and is found only through the nome clause, so the comma
		// joins the clauses as alternatives; carimbo matches the tipo clause but belongs to GESTOR
		// and stays hidden.
		assertThat(ids(chamar(ASSINANTE, HttpMethod.GET, "/rest/assinaturas-digitais?search=nome==assinante,tipoAssinatura==ASSINATURA_ELETRONICA",
				null, Map.class))).contains(a1.get("id")).doesNotContain(carimbo.get("id"));
		// The certificate password is never part of the listing.
		assertThat(chamar(ASSINANTE, HttpMethod.GET, "/rest/assinaturas-digitais", null, String.class).getBody()).contains("\"nome\":\"assinante\"")
				.doesNotContain("\"senha\"");
	}

	@Test
	void aWrongA1PasswordLeavesTheEnvelopePendingForTheRightOne() throws Exception {
		// The entity has no certificate of its own; signing here uses the user's A1 signature.
		Object entidade = novaEntidade(Map.of()).get("id");
		byte[] certificado = certificado("gestor");
		// The same certificate is registered twice: errada with a wrong password, and certa
		// through assinatura with SENHA.
		Object errada = chamar(GESTOR, HttpMethod.POST, "/rest/assinaturas-digitais", Map.of("nome", "gestor", "senha", "errada",
				"tipoAssinatura", "ASSINATURA_DIGITAL", "arquivo", Map.of("id", arquivo(GESTOR, "gestor", certificado))), Map.class).getBody().get("id");
		Object certa = assinatura(GESTOR, "gestor", "ASSINATURA_DIGITAL", certificado).get("id");
		long arquivo = armazenar("contrato.pdf");
		// With GESTOR as the only recipient, one envelope is made for the file, found next by
		// arquivo.id.
		post("/rest/solicitacoes-assinaturas", Map.of("descricao", "Contrato", "destinatarios", List.of(Map.of("destinatario", Map.of("id", pessoa(GESTOR)))),
				"arquivos", List.of(Map.of("arquivo", Map.of("id", arquivo)))));
		Object envelope = ids(chamar(GESTOR, HttpMethod.GET, "/rest/envelopes?search=arquivo.id==" + arquivo, null, Map.class)).get(0);
		// Joining id and situacao lists the envelope only while it is still pending.
		String pendente = "/rest/envelopes?search=id==" + envelope + ";situacao==PENDENTE";

		// Signing goes with the base headers plus the entidade header, not with chamar.
		HttpHeaders headers = headers();
		headers.set("entidade", entidade.toString());
		ResponseEntity<Map> recusada = rest.exchange("/rest/arquivoassinaturas/assinar-certificado", HttpMethod.POST,
				new HttpEntity<>(Map.of("idArquivo", arquivo, "idEnvelope", envelope, "idAssinatura", errada), headers), Map.class);
		assertThat(recusada.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(recusada.getBody()).containsEntry("message", "Senha do certificado inválida");
		// The refused signing must leave the envelope pending, so the right password can still
		// sign it.
		assertThat(ids(chamar(GESTOR, HttpMethod.GET, pendente, null, Map.class))).containsExactly(envelope);

		assinar(entidade, "assinar-certificado", Map.of("idArquivo", arquivo, "idEnvelope", envelope, "idAssinatura", certa));
		assertThat(ids(chamar(GESTOR, HttpMethod.GET, pendente, null, Map.class))).isEmpty();
	}

	@Test
	void aRequestWithFilesGivesEachRecipientHisOwnEnvelopes() {
		long gestor = pessoa(GESTOR);
		long assinante = pessoa(ASSINANTE);
		List<Long> arquivos = List.of(armazenar("contrato.pdf"), armazenar("oficio.pdf"));

		Map<String, Object> solicitacao = post("/rest/solicitacoes-assinaturas", Map.of("descricao", "Contrato e ofício",
				"destinatarios", List.of(Map.of("destinatario", Map.of("id", gestor)), Map.of("destinatario", Map.of("id", assinante))),
				"arquivos", arquivos.stream().map(id -> Map.of("arquivo", Map.of("id", id))).collect(Collectors.toList())));
		// A request made through post is recorded as GESTOR's and opens as ABERTA.
		assertThat(solicitacao).containsEntry("username", GESTOR).containsEntry("situacao", "ABERTA");

		String url = "/rest/envelopes?search=solicitacaoAssinatura.id==" + solicitacao.get("id");
		// Two files and two recipients give four envelopes. Each recipient, asking with his own
		// token, sees both files and only envelopes addressed to him.
		for (Map.Entry<String, Long> destinatario : Map.of(GESTOR, gestor, ASSINANTE, assinante).entrySet()) {
			// The raw List cast lets the JSON ids be read as Number and compared as long.
			List<Map<String, Map<String, Number>>> envelopes = (List) chamar(destinatario.getKey(), HttpMethod.GET, url, null, Map.class)
					.getBody().get("content");
			assertThat(envelopes).extracting(e -> e.get("arquivo").get("id").longValue()).containsExactlyInAnyOrderElementsOf(arquivos);
			assertThat(envelopes).extracting(e -> e.get("destinatario").get("id").longValue()).containsOnly(destinatario.getValue());
		}
	}

	@Test
	void eachSigningLeavesASignedPdfInTheStorage() throws Exception {
		long certificado = arquivo(GESTOR, "prefeitura.p12", certificado("prefeitura"));
		// The entity's certificate (CN=prefeitura, password SENHA) signs the text and stamp jobs,
		// while the certificate job uses the user's own A1 (CN=gestor).
		Object entidade = novaEntidade(Map.of("certificado", Map.of("nome", "prefeitura", "senha", SENHA, "arquivo", Map.of("id", certificado))))
				.get("id");
		Object carimbo = assinatura(GESTOR, "Carimbo", "ASSINATURA_ELETRONICA", png()).get("id");
		Object a1 = assinatura(GESTOR, "gestor", "ASSINATURA_DIGITAL", certificado("gestor")).get("id");
		long comEnvelope = armazenar("contrato.pdf");
		post("/rest/solicitacoes-assinaturas", Map.of("descricao", "Contrato", "destinatarios", List.of(Map.of("destinatario", Map.of("id", pessoa(GESTOR)))),
				"arquivos", List.of(Map.of("arquivo", Map.of("id", comEnvelope)))));
		Object envelope = ids(chamar(GESTOR, HttpMethod.GET, "/rest/envelopes?search=arquivo.id==" + comEnvelope, null, Map.class)).get(0);

		// Each assinar returns its idArquivo, and every file comes from a separate armazenar call,
		// so the four keys differ; Map.of would throw on a repeated key. Each value is the signer
		// name expected in that PDF.
		Map<Long, String> assinados = Map.of(
				assinar(entidade, "assinar-texto", Map.of("idArquivo", comEnvelope, "idEnvelope", envelope, "texto", "Assinado", "page", 1, "posX", 100, "posY", 600)), "CN=prefeitura",
				assinar(entidade, "assinar-texto", Map.of("idArquivo", armazenar("oficio.pdf"), "texto", "Assinado", "page", 1, "posX", 100, "posY", 600)), "CN=prefeitura",
				assinar(entidade, "assinar-carimbo", Map.of("idArquivo", armazenar("termo.pdf"), "idCarimbo", carimbo, "page", 1, "posX", 100, "posY", 600)), "CN=prefeitura",
				assinar(entidade, "assinar-certificado", Map.of("idArquivo", armazenar("recibo.pdf"), "idAssinatura", a1)), "CN=gestor");
		for (Map.Entry<Long, String> assinado : assinados.entrySet()) {
			try (PDDocument pdf = PDDocument.load(baixar(assinado.getKey()))) {
				PDSignature assinatura = pdf.getLastSignatureDictionary();
				assertThat(assinatura.getName()).isEqualTo(assinado.getValue());
				// Whichever certificate signed, the signature records GESTOR_ID as contact info.
				assertThat(assinatura.getContactInfo()).isEqualTo(GESTOR_ID);
			}
		}
		// Only the first text signing names the envelope, and it moves that envelope to APROVADO.
		assertThat(ids(chamar(GESTOR, HttpMethod.GET, "/rest/envelopes?search=id==" + envelope + ";situacao==APROVADO", null, Map.class)))
				.containsExactly(envelope);
	}

	/**
	 * setBearerAuth replaces any Authorization value from headers(), so the request acts as the
	 * given console user.
	 */
	private <T> ResponseEntity<T> chamar(String username, HttpMethod method, String path, Object body, Class<T> type) {
		HttpHeaders headers = headers();
		headers.setBearerAuth(keycloakToken(username));
		return rest.exchange(path, method, new HttpEntity<>(body, headers), type);
	}

	/**
	 * Reads the id of each item in a paged body's content list; a body without content throws
	 * here.
	 */
	private static List<Object> ids(ResponseEntity<Map> page) {
		return ((List<Map<String, Object>>) page.getBody().get("content")).stream().map(m -> m.get("id")).collect(Collectors.toList());
	}

	/** The Pessoa whose CPF is the user's, made once. */
	private long pessoa(String cpf) {
		// Finds the Pessoa by CPF and creates it only if absent, so repeated tests reuse it; with
		// several matches the first is taken.
		List<Object> pessoas = ids(call(HttpMethod.GET, "/rest/pessoas?search=cnpjCpf==" + cpf, null, Map.class));
		Object id = pessoas.isEmpty() ? post("/rest/pessoas", Map.of("nome", "PESSOA " + cpf, "cnpjCpf", cpf, "dataNascimento", "1980-05-17")).get("id")
				: pessoas.get(0);
		// JSON numbers may come back as Integer or Long; Number covers both.
		return ((Number) id).longValue();
	}

	/** A file kept in the database, as the signature forms send the image or certificate. */
	private long arquivo(String username, String nome, byte[] conteudo) {
		// The database upload takes the file in the files part plus dataCriacao, and answers with
		// the new id as its body.
		MultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
		partes.add("files", recurso(nome, conteudo));
		partes.add("dataCriacao", "2026-01-02");
		// Fresh headers carry only the bearer token and the multipart type, so the file belongs to
		// the token's user.
		HttpHeaders headers = new HttpHeaders();
		headers.setBearerAuth(keycloakToken(username));
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		return rest.exchange("/rest/arquivos", HttpMethod.POST, new HttpEntity<>(partes, headers), Long.class).getBody();
	}

	private Map<String, Object> assinatura(String username, String nome, String tipo, byte[] conteudo) {
		ResponseEntity<Map> response = chamar(username, HttpMethod.POST, "/rest/assinaturas-digitais",
				Map.of("nome", nome, "senha", SENHA, "tipoAssinatura", tipo, "arquivo", Map.of("id", arquivo(username, nome, conteudo))), Map.class);
		// as(...) puts the response body into the failure message.
		assertThat(response.getStatusCode()).as("%s", response.getBody()).isEqualTo(HttpStatus.OK);
		return response.getBody();
	}

	/** A PDF of the signed-in user in the stand-in's storage. */
	private long armazenar(String nome) {
		HttpHeaders json = new HttpHeaders();
		json.setContentType(MediaType.APPLICATION_JSON);
		MultiValueMap<String, Object> partes = new LinkedMultiValueMap<>();
		// The metadata part is sent as JSON with its own content type so it is read as an object.
		// nanoTime gives each PDF its own folder, and usuario ties the file to GESTOR.
		partes.add("arquivo", new HttpEntity<>(Map.of("nome", nome, "modulo", "OXY_UNICO", "filePath", "assinaturas/" + System.nanoTime(),
				"tipo", "OUTROS", "usuario", GESTOR_ID), json));
		partes.add("file", recurso(nome, StandInProgramTest.pdf(nome)));
		HttpHeaders headers = headers();
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		return id(rest.exchange("/rest/arquivos-storage", HttpMethod.POST, new HttpEntity<>(partes, headers), Map.class));
	}

	/**
	 * The multipart part needs a file name; a plain ByteArrayResource has none.
	 */
	private static HttpEntity<ByteArrayResource> recurso(String nome, byte[] conteudo) {
		return new HttpEntity<>(new ByteArrayResource(conteudo) {
			@Override
			public String getFilename() {
				return nome;
			}
		});
	}

	/**
	 * The entidade header selects the entity whose certificate is used. On failure the job name
	 * and body appear in the message. It returns idArquivo so callers can map each file to its
	 * expected signer.
	 */
	private long assinar(Object entidade, String job, Map<String, Object> dto) {
		HttpHeaders headers = headers();
		headers.set("entidade", entidade.toString());
		ResponseEntity<String> response = rest.exchange("/rest/arquivoassinaturas/" + job, HttpMethod.POST, new HttpEntity<>(dto, headers), String.class);
		assertThat(response.getStatusCode()).as("%s %s", job, response.getBody()).isEqualTo(HttpStatus.OK);
		return ((Number) dto.get("idArquivo")).longValue();
	}

	/** The file's content through the signed URL the program gives for it. */
	private byte[] baixar(long id) {
		// The stored record gives fullPath and nome; the URI template variables then expand and
		// encode them into the download request.
		Map<String, Object> arquivo = call(HttpMethod.GET, "/rest/arquivos-storage/" + id, null, Map.class).getBody();
		Map<String, Object> url = rest.exchange("/rest/arquivos-storage/url/download?fullPath={fullPath}&fileName={nome}", HttpMethod.GET,
				new HttpEntity<>(headers()), Map.class, arquivo.get("fullPath"), arquivo.get("nome")).getBody();
		return new RestTemplate().getForObject(URI.create((String) url.get("urlAssinada")), byte[].class);
	}

	private static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// All-black 40 by 16 RGB image; its width is what the stamp test checks.
		ImageIO.write(new BufferedImage(40, 16, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** An A1 certificate (PKCS12 with a key pair of its own) made with keytool. */
	private static byte[] certificado(String alias) throws Exception {
		// A new temporary folder per call keeps repeated aliases from clashing.
		Path p12 = Files.createTempDirectory("a1").resolve(alias + ".p12");
		// keytool comes from the running JDK. The certificate lasts 30 days, and its CN is the
		// alias, which is the signer name checked in the signing test.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", alias, "-keyalg", "RSA", "-dname", "CN=" + alias, "-validity", "30", "-storetype", "PKCS12",
				"-keystore", p12.toString(), "-storepass", SENHA).inheritIO().start();
		// A non-zero exit from keytool fails the test before the file is read.
		assertThat(keytool.waitFor()).isZero();
		return Files.readAllBytes(p12);
	}
}
