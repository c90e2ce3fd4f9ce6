/*
 * Contract for looking up units and their users as UnidadeDTO and PessoaDTO. Every method except
 * getByCodigo takes a system code, and the two search methods take a filter where the others take
 * a caller token.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.UnidadeDTO;

import java.util.List;

public interface UnidadeService {

    UnidadeDTO getByCodigo(String token, Long id);

    UnidadeDTO getUnidadeFromUsuario(String token, Long codigoSistema);

    Boolean usuarioPertenceAUnidade(String token, List<String> usuarios, Long codigoSistema);

    List<PessoaDTO> getUsuariosFromUnidade(String token, Long codigoSistema);

    PessoaDTO getResponsavelFromUnidade(String token, Long codigoSistema);

    List<UnidadeDTO> searchUnidades(String filtro, Long codigoSistema);

    List<PessoaDTO> searchUsuariosInUnidades(String filtro, List<String> unidades, Long codigoSistema);

}
