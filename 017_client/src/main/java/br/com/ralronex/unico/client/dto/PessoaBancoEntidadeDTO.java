/*
 * Links one codigoTCE to an entidade for a pessoa's bank account; PessoaBancoDTO.codigosTCE holds
 * a list of these.
 */
package br.com.ralronex.unico.client.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PessoaBancoEntidadeDTO {

	private Long id;
	private Long codigoTCE;
	private EntidadeDTO entidade;
}
