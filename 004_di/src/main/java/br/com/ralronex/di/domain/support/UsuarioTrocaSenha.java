package br.com.ralronex.di.domain.support;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Pedido de troca de senha: a senha atual (conferida quando exigida) e a nova senha, em texto.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UsuarioTrocaSenha {

	private String senhaAtual;

	private String senhaNova;

	@Override
	public String toString() {
		return "UsuarioTrocaSenha(senhaAtual=***, senhaNova=***)";
	}
}
