/*
 * Mutable record of a merge, holding the surviving person id, the joins and the commands. It is
 * filled through chained `with*` setters, and Lombok generates toString, equals and hashCode over
 * all three fields. The lists are stored as given.
 */
package br.com.ralronex.di.unificacao;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class PessoaJoinLogger {

	private Long pessoaRemaing;
	private List<PessoaJoin> pessoaJoin;
	private List<PessoaDBCommand> commands;

	public static PessoaJoinLogger of() {
		return new PessoaJoinLogger();
	}

	public PessoaJoinLogger withPessoaRemaing(Long pessoaRemaing) {
		this.pessoaRemaing = pessoaRemaing;
		return this;
	}

	public PessoaJoinLogger withPessoaJoin(List<PessoaJoin> pessoaJoin) {
		this.pessoaJoin = pessoaJoin;
		return this;
	}


	public PessoaJoinLogger withCommands(List<PessoaDBCommand> commands) {
		this.commands = commands;
		return this;
	}


	public Long getPessoaRemaing() {
		return pessoaRemaing;
	}


	public List<PessoaJoin> getPessoaJoin() {
		return pessoaJoin;
	}


	public List<PessoaDBCommand> getCommands() {
		return commands;
	}

}
