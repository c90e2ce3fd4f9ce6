/*
 * Mutable holder that links one join id to four person ids, filled through chained `with*` setters
 * and read through getters. Every field stays null until it is set, and Lombok generates the
 * toString.
 */
package br.com.ralronex.di.unificacao;

import lombok.ToString;

@ToString
public class PessoaJoin {

	private Long id;
	private Long aisePessoa;
	private Long siscopPessoa;
	private Long apicePessoa;

	private Long protocoloPessoa;

	/**
	 * Returns an empty instance; there are no other constructors with arguments.
	 */
	public static PessoaJoin of() {
		return new PessoaJoin();
	}

	public PessoaJoin withId(Long id) {
		this.id = id;
		return this;
	}


	public PessoaJoin withAisePessoa(Long aisePessoa) {
		this.aisePessoa = aisePessoa;
		return this;
	}
	
	public PessoaJoin withSiscopPessoa(Long siscopPessoa) {
		this.siscopPessoa = siscopPessoa;
		return this;
	}
	
	public PessoaJoin withApicePessoa(Long apicePessoa) {
		this.apicePessoa = apicePessoa;
		return this;
	}

	public PessoaJoin withProtocoloPessoa(Long protocoloPessoa) {
		this.protocoloPessoa = protocoloPessoa;
		return this;
	}

	public Long getId() {
		return id;
	}

	public Long getAisePessoa() {
		return aisePessoa;
	}

	public Long getSiscopPessoa() {
		return siscopPessoa;
	}

	public Long getApicePessoa() {
		return apicePessoa;
	}

	public Long getProtocoloPessoa() {
		return protocoloPessoa;
	}

}
