package br.com.ralronex.unico.client.dto;

import br.com.ralronex.core.enumerable.common.TipoPessoa;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A pessoa with its principal address, as listed for the AM export. Built by a JPQL constructor
 * expression, so the field order is the constructor's argument order; the address fields may be
 * null.
 */
@Getter
@AllArgsConstructor
public class PessoaAMDTO {

	private final Long id;
	private final TipoPessoa tipoPessoa;
	private final String cnpjCpf;
	private final String nome;
	private final String logradouro;
	private final Long cep;
	private final Long codigoIbge;
	private final String siglaUf;
}
