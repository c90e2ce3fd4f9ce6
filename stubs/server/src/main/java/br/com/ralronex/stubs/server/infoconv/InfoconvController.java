// Stands in for the Receita Federal's INFOCONV SOAP service (ConsultarCPFPDEC8789_SC, ConsultarCNPJPDEC8789_SC): HTTPS on its own port, only for client certificates its AC issued, answering from the people and companies of its data file.
package br.com.ralronex.stubs.server.infoconv;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import lombok.Data;

import org.apache.catalina.connector.Connector;
import org.apache.coyote.http11.AbstractHttp11Protocol;
import org.apache.tomcat.util.net.SSLHostConfig;
import org.apache.tomcat.util.net.SSLHostConfigCertificate;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.w3c.dom.NodeList;

/**
 * Each record of {@code stubs.infoconv.registros} holds the answer's elements by name (a list
 * repeats its element, an object nests its elements); a CPF or CNPJ it does not hold is answered
 * with an {@code Erro}. Calls without a client certificate (such as over the plain HTTP port) are
 * refused.
 */
@RestController
@EnableConfigurationProperties(InfoconvController.Dados.class)
public class InfoconvController {

	private static final String CPF = "https://acesso.infoconv.receita.fazenda.gov.br/ws/cpf/";
	private static final String CNPJ = "https://acesso.infoconv.receita.fazenda.gov.br/ws/cnpj/";
	private static final String CERTIFICADO_CLIENTE = "javax.servlet.request.X509Certificate";
	private static final MediaType XML = MediaType.parseMediaType("text/xml; charset=utf-8");

	private final Map<String, Map<String, Object>> pessoas = new HashMap<>();
	private final Map<String, Map<String, Object>> empresas = new HashMap<>();

	@Data
	@ConfigurationProperties("stubs.infoconv")
	public static class Dados {
		/** HTTPS port. */
		private int porta = 8762;
		/** The people ("pessoas", by CPF) and companies ("empresas", by CNPJ) it knows. */
		private Resource registros = new ClassPathResource("infoconv/registros.json");
	}

	public InfoconvController(Dados dados, ObjectMapper mapper) throws IOException {
		try (InputStream in = dados.getRegistros().getInputStream()) {
			Map<String, List<Map<String, Object>>> registros = mapper.readValue(in, new TypeReference<>() {
			});
			registros.get("pessoas").forEach(pessoa -> pessoas.put((String) pessoa.get("CPF"), pessoa));
			registros.get("empresas").forEach(empresa -> empresas.put((String) empresa.get("CNPJ"), empresa));
		}
	}

	@PostMapping("/ws/cpf/consultarcpf.asmx")
	public ResponseEntity<String> consultarCpf(@RequestBody String envelope, HttpServletRequest request) throws Exception {
		if (request.getAttribute(CERTIFICADO_CLIENTE) == null) {
			return ResponseEntity.status(HttpStatus.FORBIDDEN).build();
		}
		String cpf = texto(envelope, "ListaDeCPF");
		Map<String, Object> pessoa = pessoas.getOrDefault(cpf, Map.of("CPF", cpf, "Erro", "CPF NAO ENCONTRADO NA BASE CPF"));
		return resposta(CPF, "ConsultarCPFPDEC8789_SC", Map.of("PessoaPerfilDEC8789", pessoa));
	}

	@PostMapping("/ws/cnpj/consultarcnpj.asmx")
	public ResponseEntity<String> consultarCnpj(@RequestBody String envelope, HttpServletRequest request) throws Exception {
		if (request.getAttribute(CERTIFICADO_CLIENTE) == null) {
			return ResponseEntity.status(HttpStatus.FORBIDDEN).build();
		}
		String cnpj = texto(envelope, "CNPJ");
		return resposta(CNPJ, "ConsultarCNPJPDEC8789_SC",
				empresas.getOrDefault(cnpj, Map.of("CNPJ", cnpj, "Erro", "CNPJ NAO ENCONTRADO NA BASE CNPJ")));
	}

	/** The text of an element of the request's operation. */
	private static String texto(String envelope, String elemento) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		NodeList nos = fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8)))
				.getElementsByTagNameNS("*", elemento);
		return nos.getLength() > 0 ? nos.item(0).getTextContent().trim() : "";
	}

	private static ResponseEntity<String> resposta(String namespace, String operacao, Map<String, Object> resultado) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
		xml.append('<').append(operacao).append("Response xmlns=\"").append(namespace).append("\">");
		elementos(xml, Map.of(operacao + "Result", resultado));
		xml.append("</").append(operacao).append("Response></soap:Body></soap:Envelope>");
		return ResponseEntity.ok().contentType(XML).body(xml.toString());
	}

	@SuppressWarnings("unchecked")
	private static void elementos(StringBuilder xml, Map<String, Object> campos) {
		campos.forEach((nome, valor) -> {
			if (valor instanceof List) {
				((List<Object>) valor).forEach(item -> elementos(xml, Map.of(nome, item)));
				return;
			}
			xml.append('<').append(nome).append('>');
			if (valor instanceof Map) {
				elementos(xml, (Map<String, Object>) valor);
			} else {
				xml.append(String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			xml.append("</").append(nome).append('>');
		});
	}

	/**
	 * The HTTPS connector: the server's key (servidor.p12, alias "servidor", for localhost and
	 * 127.0.0.1) and, as trust, its AC, which issued the client certificates prefeitura.p12 and
	 * prefeitura-expirada.p12 (password "prefeitura").
	 */
	@Configuration
	static class Conector {

		private static final String SENHA = "infoconv";

		@Bean
		WebServerFactoryCustomizer<TomcatServletWebServerFactory> infoconvConector(Dados dados)
				throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
			KeyStore chaves = KeyStore.getInstance("PKCS12");
			try (InputStream in = new ClassPathResource("infoconv/servidor.p12").getInputStream()) {
				chaves.load(in, SENHA.toCharArray());
			}
			return factory -> {
				Connector conector = new Connector(TomcatServletWebServerFactory.DEFAULT_PROTOCOL);
				conector.setPort(dados.getPorta());
				conector.setScheme("https");
				conector.setSecure(true);
				AbstractHttp11Protocol<?> protocolo = (AbstractHttp11Protocol<?>) conector.getProtocolHandler();
				protocolo.setSSLEnabled(true);
				SSLHostConfig ssl = new SSLHostConfig();
				ssl.setCertificateVerification("required");
				ssl.setTrustStore(chaves);
				SSLHostConfigCertificate certificado = new SSLHostConfigCertificate(ssl, SSLHostConfigCertificate.Type.UNDEFINED);
				certificado.setCertificateKeystore(chaves);
				certificado.setCertificateKeystorePassword(SENHA);
				certificado.setCertificateKeyAlias("servidor");
				ssl.addCertificate(certificado);
				protocolo.addSslHostConfig(ssl);
				factory.addAdditionalTomcatConnectors(conector);
			};
		}
	}
}
