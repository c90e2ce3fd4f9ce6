package br.com.ralronex.core.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * What could be read from a PKCS12 certificate. Without the password only content, filename and
 * hash are known (emptyInfo).
 */
@Getter
@Setter
@ToString(exclude = "content")
@NoArgsConstructor
@AllArgsConstructor
public class CertificadoInfo {
	private String content;
	private String filename;
	private String apelido;
	private LocalDateTime dataFimValidade;
	/**
	 * "e-CPF" or "e-CNPJ".
	 */
	private String tipo;
	private String cpfCnpj;
	private Boolean valid;
	private String hash;
	/**
	 * True when the certificate could not be opened and only content, filename and hash are set.
	 */
	@JsonIgnore
	private boolean empty;

	public static CertificadoInfo emptyInfo(String content, String filename, String hash) {
		return new CertificadoInfo(content, filename, null, null, null, null, Boolean.FALSE, hash, true);
	}

	/**
	 * ICP-Brasil e-CPF and e-CNPJ A1 certificates carry TLS client authentication, which is what
	 * SSL client services such as INFOCONV need; a certificate that was not opened is not taken
	 * as SSL.
	 */
	@JsonIgnore
	public boolean isSSL() {
		return !empty && ("e-CPF".equals(tipo) || "e-CNPJ".equals(tipo));
	}
}
