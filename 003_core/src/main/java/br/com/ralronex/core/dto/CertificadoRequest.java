/*
 * Carries an uploaded certificate as Base64 content, with its filename, keystore password and a
 * fallback CPF/CNPJ for CertificadoUtils.
 */
package br.com.ralronex.core.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class CertificadoRequest {
	private String filename;
	private String contentBase64;
	private String password;
	private String cpfCnpj;
}
