/*
 * Public entity data as returned by the client: name, CNPJ, whether it is the principal entity,
 * TCE id, type, console UUID, state sigla and crest image bytes.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.core.enumerable.common.EntidadeTipo;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class EntidadeDTO {

	private Long id;
	private String nome;
	private String cnpj;
	private Boolean entidadePrincipal;
	private String identificacaoTCE;
	private EntidadeTipo tipo;
	private UUID entidadeConsole;
	private String siglaUF;
	/**
	 * Lombok's getter and setter pass this array itself, not a copy, so a caller that changes the
	 * bytes changes this DTO.
	 */
	private byte[] brasao;
}
