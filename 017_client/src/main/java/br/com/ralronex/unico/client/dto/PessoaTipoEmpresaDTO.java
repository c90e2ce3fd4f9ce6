/*
 * Option pair for PessoaDTO.tipoEmpresa: a Long value and its descricao, set in that order by the
 * two-argument constructor.
 */
package br.com.ralronex.unico.client.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PessoaTipoEmpresaDTO {

	private Long value;
	private String descricao;
}
