/*
 * Serializable user summary assembled fluently: newInstance(), then withUsername, then addEntidade
 * or addModulo once per item. Each of these returns this, so calls chain.
 */
package br.com.ralronex.core.common.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UsuarioInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	/**
	 * Both lists start empty rather than null, so the add methods can append at once. Appending
	 * keeps insertion order and allows duplicates.
	 */
	private List<EntidadeInfo> entidades = new ArrayList<>();
	private List<ModuloInfo> modulos = new ArrayList<>();

	public static UsuarioInfo newInstance() {
		return new UsuarioInfo();
	}

	public UsuarioInfo withUsername(String username) {
		this.username = username;
		return this;
	}

	public UsuarioInfo addEntidade(EntidadeInfo entidade) {
		entidades.add(entidade);
		return this;
	}

	public UsuarioInfo addModulo(ModuloInfo modulo) {
		modulos.add(modulo);
		return this;
	}
}
