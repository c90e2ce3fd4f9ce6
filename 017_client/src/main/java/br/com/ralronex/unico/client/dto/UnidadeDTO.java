package br.com.ralronex.unico.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A lotação (organisational unit). Also filled by a bean row mapper from the
 * entidade, modelolotacao, nivellotacao, lotacao, descricao and ativo columns.
 */
@Data
@NoArgsConstructor
public class UnidadeDTO {

	private Long entidade;
	private Long modeloLotacao;
	private Long nivelLotacao;
	private String lotacao;
	private String descricao;
	private Boolean ativo;
}
