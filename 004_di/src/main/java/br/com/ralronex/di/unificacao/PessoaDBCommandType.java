/*
 * Kinds of change a person-merge command can make, and the executor treats any value other than
 * UPDATE or DELETE as an insert.
 */
package br.com.ralronex.di.unificacao;

public enum PessoaDBCommandType {

	UPDATE,
	DELETE,
	INSERT;
	
}
