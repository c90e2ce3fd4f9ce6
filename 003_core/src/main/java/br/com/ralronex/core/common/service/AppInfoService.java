package br.com.ralronex.core.common.service;

import br.com.ralronex.core.common.dto.UsuarioInfo;

/**
 * What the front end needs to know about the logged user.
 */
public interface AppInfoService {

	UsuarioInfo getUserInfo(String username);
}
