/*
 * Spring component that queries the INFOCONV SOAP services for a CPF or a CNPJ on behalf of a user
 * identified by CPF. Each public method validates its two arguments, escapes them into a
 * hand-built SOAP envelope and passes it to callService. callService builds a TLS context with a
 * client certificate from the stored configuration, posts the envelope over HTTP/1.1 and returns
 * the raw response body. The certificate and its password are reloaded through
 * InfoconvConfiguracaoService on every call, while trusted certificates come from a classpath
 * trust store. Missing arguments or an expired certificate raise bad-request RestExceptions, and
 * non-200 replies or transport and TLS setup failures raise InfoconvException.
 */
package br.com.ralronex.di.infoconv.client;

import br.com.ralronex.audit.annotation.AuditServicoExterno;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.di.exception.InfoconvException;
import br.com.ralronex.di.infoconv.domain.InfoconvConfiguracao;
import br.com.ralronex.di.infoconv.service.InfoconvConfiguracaoService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Setter
@Slf4j
public class InfoConvClient {

    /**
     * Sent unchanged in the SistemaConvenente element of both envelopes.
     */
    private static final String SISTEMA_CONVENENTE = "OXY";

    private static final String CPF_ENDPOINT = "https://acesso.infoconv.receita.fazenda.gov.br/ws/cpf/consultarcpf.asmx";
    private static final String CPF_NAMESPACE = "https://acesso.infoconv.receita.fazenda.gov.br/ws/cpf/";
    /**
     * Each SOAPAction header is the namespace plus the same operation name used as the body
     * element, so the two must change together.
     */
    private static final String CPF_SOAP_ACTION = CPF_NAMESPACE + "ConsultarCPFPDEC8789_SC";

    private static final String CNPJ_ENDPOINT = "https://acesso.infoconv.receita.fazenda.gov.br/ws/cnpj/consultarcnpj.asmx";
    private static final String CNPJ_NAMESPACE = "https://acesso.infoconv.receita.fazenda.gov.br/ws/cnpj/";
    private static final String CNPJ_SOAP_ACTION = CNPJ_NAMESPACE + "ConsultarCNPJPDEC8789_SC";

    /**
     * Supplies activation checks, configuration, certificate bytes and password decryption to
     * configurarSSLContext.
     */
    private final InfoconvConfiguracaoService infoconvConfiguracaoService;

    @Value("${infoconv-host:https://acesso.infoconv.receita.fazenda.gov.br}/ws/cpf/consultarcpf.asmx")
    private String cpfEndpoint = CPF_ENDPOINT;

    @Value("${infoconv-host:https://acesso.infoconv.receita.fazenda.gov.br}/ws/cnpj/consultarcnpj.asmx")
    private String cnpjEndpoint = CNPJ_ENDPOINT;

    /**
     * Sends one CPF query and returns the SOAP response unparsed.
     */
    @AuditServicoExterno(
            servico = "INFOCONV",
            operacao = "consultarCpf",
            httpMethod = HttpMethod.POST,
            endpoint = CPF_ENDPOINT)
    public String consultarCpf(String cpf, String cpfUsuario) {
        // StringUtils.isBlank rejects null, empty and whitespace-only values before any
        // certificate or network work is done.
        if (StringUtils.isBlank(cpf)) {
            throw RestException.badRequest("Obrigatório informar o CPF a ser consultado.");
        }
        if (StringUtils.isBlank(cpfUsuario)) {
            throw RestException.badRequest("Obrigatório informar o CPF do usuário que está fazendo a consulta.");
        }

        // Arguments are XML-escaped before being placed into the XML. The raw SOAP response body is returned
        // unparsed, so callers must extract the result themselves.
        String request = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <ConsultarCPFPDEC8789_SC xmlns="%s">
                      <ListaDeCPF>%s</ListaDeCPF>
                      <CPFUsuario>%s</CPFUsuario>
                      <SistemaConvenente>%s</SistemaConvenente>
                    </ConsultarCPFPDEC8789_SC>
                  </soap:Body>
                </soap:Envelope>
                """.formatted(CPF_NAMESPACE, escaparXml(cpf), escaparXml(cpfUsuario), SISTEMA_CONVENENTE);

        // The full envelope, including both CPFs, appears in debug logs.
        log.debug("CPF Request:\n{}", request);

        String response = callService(cpfEndpoint, CPF_SOAP_ACTION, request);

        log.debug("CPF Response:\n{}", response);

        return response;
    }

    /**
     * Sends one CNPJ query, mirroring consultarCpf except that the value goes in a CNPJ element;
     * the response is returned unparsed.
     */
    @AuditServicoExterno(
            servico = "INFOCONV",
            operacao = "consultarCnpj",
            httpMethod = HttpMethod.POST,
            endpoint = CNPJ_ENDPOINT)
    public String consultarCnpj(String cnpj, String cpfUsuario) {
        if (StringUtils.isBlank(cnpj)) {
            throw RestException.badRequest("Obrigatório informar o CNPJ a ser consultado.");
        }
        if (StringUtils.isBlank(cpfUsuario)) {
            throw RestException.badRequest("Obrigatório informar o CPF do usuário que está fazendo a consulta.");
        }

        // Both values are escaped with escaparXml before formatting, as in the CPF request.
        String request = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <ConsultarCNPJPDEC8789_SC xmlns="%s">
                      <CNPJ>%s</CNPJ>
                      <CPFUsuario>%s</CPFUsuario>
                      <SistemaConvenente>%s</SistemaConvenente>
                    </ConsultarCNPJPDEC8789_SC>
                  </soap:Body>
                </soap:Envelope>
                """.formatted(CNPJ_NAMESPACE, escaparXml(cnpj), escaparXml(cpfUsuario), SISTEMA_CONVENENTE);

        log.debug("CNPJ Request:\n{}", request);

        String response = callService(cnpjEndpoint, CNPJ_SOAP_ACTION, request);

        log.debug("CNPJ Response:\n{}", response);

        return response;
    }

    /**
     * The ampersand is replaced first so the ampersands of the entities added afterwards are not
     * escaped again; for example a<b&c becomes a&lt;b&amp;c. A null argument would throw
     * NullPointerException, but both callers reject blank values beforehand.
     */
    private static String escaparXml(String valor) {
        return valor.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Creates a fresh TLS context and HTTP client on every call, posts the envelope and returns
     * the body only for status 200.
     */
    private String callService(String endpoint, String soapAction, String requestXml) {
        // Built before the request, so an inactive integration, an expired certificate or a bad
        // keystore fails without any network traffic.
        SSLContext sslContext = configurarSSLContext();

        HttpResponse<String> response;
        // The client is closed when the try block ends, after the response has been read into a
        // string.
        try (HttpClient client = HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_1_1)
                .sslContext(sslContext)
                .build()) {

            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(endpoint))
                    .header("Content-Type", "text/xml; charset=utf-8")
                    .header("SOAPAction", soapAction)
                    .POST(HttpRequest.BodyPublishers.ofString(requestXml))
                    .build();

            try {
                // The body is read fully as a string; both I/O failures and interruption become
                // InfoconvException with the original cause kept.
                response = client.send(request, HttpResponse.BodyHandlers.ofString());
            } catch (IOException | InterruptedException e) {
                throw new InfoconvException("Erro ao fazer requisição para o INFOCONV: " + e.getMessage(), e);
            }
        }

        // Verifica se houve erro HTTP (status diferente de 200)
        if (response.statusCode() != HttpStatus.OK.value()) {
            // Only an exact 200 counts as success, so any other status, including other 2xx codes,
            // is turned into a user-facing message.
            String mensagemAmigavel = obterMensagemErroAmigavel(response.statusCode());
            // The raw status and body go only to the log, while the caller receives the friendly
            // message alone.
            log.error("Erro ao consultar INFOCONV - Status: {} Response: {}", response.statusCode(), response.body());
            throw new InfoconvException(mensagemAmigavel);
        }

        return response.body();
    }

    /**
     * Produces a TLS context whose key managers present the configured PKCS12 client certificate
     * and whose trust managers accept only the certificates in the bundled JKS trust store.
     */
    private SSLContext configurarSSLContext() {
        infoconvConfiguracaoService.assertInfoconvIsActive();

        InfoconvConfiguracao configuracao = infoconvConfiguracaoService.load();
        // Zero still passes, so a certificate is refused only from a value of -1 downwards.
        if (configuracao.getExpiraEmDias() < 0) {
            throw RestException.badRequest(
                    "O certificado do INFOCONV expirou! Informe o novo certificado na tela INFOCONV - Configuração do Cadastro Único."
            );
        }

        // The RestExceptions thrown above sit outside this try and reach the caller unchanged,
        // while any failure inside becomes InfoconvException.
        try {
            byte[] certificate = infoconvConfiguracaoService.getCertificate(
                    configuracao.getCertificadoPath());

            // The same decrypted password opens the PKCS12 store and unlocks its private key, so
            // the store and key passwords must match.
            String keyStorePassword = infoconvConfiguracaoService.decrypt(configuracao);

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream keyStoreFile = new ByteArrayInputStream(certificate)) {
                keyStore.load(keyStoreFile, keyStorePassword.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(
                    KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, keyStorePassword.toCharArray());

            KeyStore trustStore = KeyStore.getInstance("JKS");
            try (InputStream trustStoreFile = Thread.currentThread()
                    .getContextClassLoader()
                    .getResourceAsStream("infoconv/infoconv-prod.trustStore")) {
                // A null password loads the JKS store without an integrity check; if the resource
                // is missing the stream is null, load creates an empty store, and the TLS
                // handshake would later trust nothing.
                trustStore.load(trustStoreFile, null);
            }

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing both managers makes the client present its certificate when the server
            // requests one.
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
            return sslContext;

        } catch (Exception ex) {
            log.error("Falha ao configurar o Keystore/Trusstore: {}", ex.getMessage(), ex);
            throw new InfoconvException("Falha ao configurar o Keystore/Trusstore: " + ex.getMessage(), ex);
        }
    }

    /**
     * Converte códigos de status HTTP em mensagens amigáveis em português.
     *
     * @param statusCode Código de status HTTP retornado pela API
     * @return Mensagem de erro amigável descrevendo o problema
     */
    private String obterMensagemErroAmigavel(int statusCode) {
        // Códigos 4xx - Erros do cliente (problemas na requisição)
        if (statusCode >= 400 && statusCode <= 499) {
            // Every status from 400 to 499 shares this single message, which is checked before the
            // switch.
            return "Erro na consulta INFOCONV: Verifique se os dados informados estão corretos e tente novamente. " +
                   "Se o problema persistir, entre em contato com o suporte técnico.";
        }

        // Remaining codes: 503 returns the maintenance message, while 501 or 302 fall to the
        // default, which embeds the numeric code.
        return switch (statusCode) {
            case 500 -> "Erro interno do servidor: O serviço INFOCONV está temporariamente indisponível. " +
                        "Tente novamente mais tarde.";
            case 502, 503 -> "Serviço indisponível: O INFOCONV está em manutenção ou fora do ar. " +
                             "Tente novamente mais tarde.";
            case 504 -> "Timeout do servidor: O serviço INFOCONV não conseguiu processar a consulta no tempo esperado. " +
                        "Tente novamente.";
            default -> String.format("Erro inesperado na consulta INFOCONV (código %d). " +
                                     "Entre em contato com o suporte técnico se o problema persistir.", statusCode);
        };
    }
}
