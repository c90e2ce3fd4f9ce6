/*
 * User profile as delivered to clients. It covers identity and account flags, the responsible
 * user, RG, the authentication mode, the default entity and the collections of entities, modules,
 * groups, resource names and favourites. Built with the no-arg constructor and setters.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.unico.client.dto.UsuarioSeletorDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UsuarioDTO {

	private Long id;
	private String usuario;
	private String nome;
	private String email;
	private String cpf;
	private String cargo;
	private String matricula;
	private Boolean ativo;
	private Boolean contaBloqueada;
	private Boolean senhaExpirada;
	private Boolean invalido;
	private String usuarioOriginal;
	/**
	 * Same type nested: Lombok's toString, equals and hashCode descend into it.
	 */
	private UsuarioDTO usuarioResponsavel;
	private RgDTO rg;
	private UsuarioModoAutenticacao modoAutenticacao;
	private EntidadeDTO entidadePadrao;
	private List<UsuarioEntidadeDTO> entidades = new ArrayList<>();
	private List<UsuarioModuloDTO> modulos = new ArrayList<>();
	private Set<GrupoDTO> grupos = new HashSet<>();
	private Set<String> recursos = new HashSet<>();
	private List<UsuarioSeletorDTO> favoritos = new ArrayList<>();
}
