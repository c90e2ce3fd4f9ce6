/*
 * Serializable entity entry built fluently: newInstance() and then the with* setters, each of
 * which returns this so calls chain, e.g. newInstance().withId(1L).withPrincipal(true).
 */
package br.com.ralronex.core.common.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EntidadeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String descricao;
	private Boolean principal;

	public static EntidadeInfo newInstance() {
		return new EntidadeInfo();
	}

	public EntidadeInfo withId(Long id) {
		this.id = id;
		return this;
	}

	public EntidadeInfo withDescricao(String descricao) {
		this.descricao = descricao;
		return this;
	}

	public EntidadeInfo withPrincipal(Boolean principal) {
		this.principal = principal;
		return this;
	}
}
