package br.com.ralronex.unico.client.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A bank account of a pessoa, with the TCE code the account has in each entidade.
 */
@Data
@NoArgsConstructor
public class PessoaBancoDTO {

	private Long id;
	private PessoaContaDTO conta;
	private List<PessoaBancoEntidadeDTO> codigosTCE = new ArrayList<>();
}
