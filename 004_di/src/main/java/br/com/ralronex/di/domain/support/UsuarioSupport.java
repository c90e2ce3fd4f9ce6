package br.com.ralronex.di.domain.support;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.service.PermissaoInicialService;
import br.com.ralronex.di.service.UsuarioService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Apoio à unificação de usuários.
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class UsuarioSupport {

	private final UsuarioService usuarioService;

	private final PermissaoInicialService permissaoInicialService;

	/**
	 * Dá ao usuário todos os recursos (permissões), módulos e entidades do cadastro único. Só
	 * insere o que ainda falta, então pode ser repetido.
	 */
	public void attrPermissaoAndEntidades(String usuario) {
		Usuario usuarioLoad = usuarioService.findByUsuario(usuario);
		if (usuarioLoad == null) {
			log.warn("Usuário {} não encontrado; permissões e entidades não atribuídas.", usuario);
			return;
		}
		permissaoInicialService.adicionarUsuarioRecursoUnico(usuarioLoad.getId());
		permissaoInicialService.adicionarUsuarioModuloUnico(usuarioLoad.getId());
		permissaoInicialService.adicionarUsuarioEntidadeUnico(usuarioLoad.getId());
		log.info("Permissões, módulos e entidades atribuídos ao usuário {}.", usuario);
	}
}
