/*
 * Serializable module entry, like EntidadeInfo but with a String id. It is built with
 * newInstance() and chained with* setters, each of which returns this.
 */
package br.com.ralronex.core.common.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ModuloInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String descricao;
	private Boolean principal;

	public static ModuloInfo newInstance() {
		return new ModuloInfo();
	}

	public ModuloInfo withId(String id) {
		this.id = id;
		return this;
	}

	public ModuloInfo withDescricao(String descricao) {
		this.descricao = descricao;
		return this;
	}

	public ModuloInfo withPrincipal(Boolean principal) {
		this.principal = principal;
		return this;
	}
}
