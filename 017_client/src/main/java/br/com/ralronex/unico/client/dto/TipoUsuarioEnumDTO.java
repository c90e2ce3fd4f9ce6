package br.com.ralronex.unico.client.dto;

/**
 * Kind of user logging in. RALRONEX users authenticate against Keycloak first.
 */
public enum TipoUsuarioEnumDTO {
	CLIENTE,
	RALRONEX
}
