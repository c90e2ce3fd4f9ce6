/*
 * Holds the private key and certificate chain that CertificadoUtils.getKeysToSign reads from a
 * PKCS#12 keystore.
 */
package br.com.ralronex.core.dto;

import java.security.PrivateKey;
import java.security.cert.Certificate;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class CertificadoKey {
	private PrivateKey privateKey;
	private Certificate[] chain;

}
