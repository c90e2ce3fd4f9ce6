/*
 * Opens a Base64-encoded PKCS#12 certificate in memory to get either its signing material or a
 * summary of its holder. Both public methods decode the request content and load the keystore with
 * the request password. The known wrong-password IOException becomes IllegalArgumentException, and
 * other load failures become IllegalStateException. getInfoByBase64 also reads the subject CN,
 * finds a CPF or CNPJ in it, falling back to the request's value, and computes expiry, validity
 * and a SHA-256 hex of the Base64 text.
 */
package br.com.ralronex.core.utils;

import br.com.ralronex.core.dto.CertificadoInfo;
import br.com.ralronex.core.dto.CertificadoKey;
import br.com.ralronex.core.dto.CertificadoRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;

@Slf4j
@NoArgsConstructor
public final class CertificadoUtils {

	private static final String PKCS12 = "pkcs12";

	/**
	 * Accepts a 14-digit CNPJ shaped 00.000.000/0000-00 or an 11-digit CPF shaped 000.000.000-00,
	 * with punctuation optional. At each position the CNPJ alternative is tried first.
	 */
	private static final Pattern CNPJ_CPF_PATTERN = Pattern
			.compile("([0-9]{2}[.]?[0-9]{3}[.]?[0-9]{3}/?[0-9]{4}-?[0-9]{2})|([0-9]{3}[.]?[0-9]{3}[.]?[0-9]{3}-?[0-9]{2})");

	@SneakyThrows
	public static CertificadoKey getKeysToSign(CertificadoRequest request) {
		KeyStore keyStore = KeyStore.getInstance(PKCS12);
		InputStream certificadoBytes = new ByteArrayInputStream(Base64.getDecoder().decode(request.getContentBase64()));
		try {
			keyStore.load(certificadoBytes, request.getPassword().toCharArray());
		} catch (IOException ioException) {
			if ("keystore password was incorrect".equals(ioException.getMessage())) { // It is known that will throw an
																						// IOException exception with a
																						// given message when "keystore
																						// password was incorrect".
				throw new IllegalArgumentException("Senha do certificado inválida", ioException);
			}

			throw new IllegalStateException("Não foi possível carregar as informações do certificado", ioException);
		}

		// Only the first alias is used, so a keystore with several entries yields whichever one
		// the enumeration returns first. An empty keystore makes nextElement throw
		// NoSuchElementException.
		String alias = keyStore.aliases().nextElement();
		// The key password is assumed to be the same as the store password.
		PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, request.getPassword().toCharArray());
		Certificate[] chain = keyStore.getCertificateChain(alias);

		return new CertificadoKey(privateKey, chain);
	}

	@SneakyThrows
	public static CertificadoInfo getInfoByBase64(CertificadoRequest request) {
		// Without a password the keystore is never opened. emptyInfo gets only the content, the
		// filename and the hash of the Base64 text.
		if (StringUtils.isEmpty(request.getPassword())) {
			return CertificadoInfo.emptyInfo(request.getContentBase64(), request.getFilename(),
					DigestUtils.sha256Hex(request.getContentBase64()));
		}

		InputStream certificadoBytes = new ByteArrayInputStream(Base64.getDecoder().decode(request.getContentBase64()));

		KeyStore keyStore = KeyStore.getInstance(PKCS12);
		try {
			keyStore.load(certificadoBytes, request.getPassword().toCharArray());
		} catch (IOException ioException) {
			if ("keystore password was incorrect".equals(ioException.getMessage())) { // It is known that will throw an
																						// IOException exception with a
																						// given message when "keystore
																						// password was incorrect".
				throw new IllegalArgumentException("Senha do certificado inválida", ioException);
			}

			throw new IllegalStateException("Não foi possível carregar as informações do certificado", ioException);
		}
		String alias = keyStore.aliases().nextElement();
		X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);

		// Takes the first CN value of the subject. A subject without a CN leaves an empty array,
		// and the [0] index then throws.
		ASN1Encodable value = new JcaX509CertificateHolder(certificate).getSubject()
				.getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.CN)[0].getFirst().getValue();
		DocumentType documentType = getCpfCnpj(value, request.getCpfCnpj());
		// Expiry is converted in the JVM default zone. Validity compares it with the current local
		// time in that same zone.
		LocalDateTime expiration = LocalDateTime.ofInstant(certificate.getNotAfter().toInstant(),
				ZoneId.systemDefault());

		return new CertificadoInfo(request.getContentBase64(), request.getFilename(),
				IETFUtils.valueToString(value),
				expiration, documentType.getType(), documentType.getDocument(),
				expiration.isAfter(LocalDateTime.now()), DigestUtils.sha256Hex(request.getContentBase64()), false);
	}

	/**
	 * When the CN holds no match, the request's cpfCnpj is used exactly as given. A null there
	 * fails inside DocumentType.of.
	 */
	private static DocumentType getCpfCnpj(ASN1Encodable value, String cpfCnpj) {
		// The document may follow a name, as in ICP-Brasil's "NAME:12345678000195".
		Matcher matcher = CNPJ_CPF_PATTERN.matcher(IETFUtils.valueToString(value));
		if (matcher.find()) {
			return DocumentType.of(matcher.group());
		}
		return DocumentType.of(cpfCnpj);
	}

	@RequiredArgsConstructor
	@Data
	private static final class DocumentType {
		private final String document;
		private final String type;

		/**
		 * The document keeps its punctuation, and digits are only stripped for counting. For
		 * example, 111.222.333-44 strips to 11 digits and is labelled e-CPF.
		 */
		public static DocumentType of(String document) {
			// Eleven digits means CPF. Every other digit count is labelled e-CNPJ.
			return new DocumentType(document, document.replaceAll("\\D", "").length() == 11 ? "e-CPF" : "e-CNPJ");
		}
	}
}
