package br.com.ralronex.core.enumerable.common;

/**
 * Pessoa flag a module works on; the lower-case name is the Boolean property of Pessoa.
 */
public enum ModuloPessoaEscopo {
	UNDEFINED,
	PESSOAL,
	CONTRIBUINTE,
	FORNECEDOR,
	PROTOCOLO;
}
