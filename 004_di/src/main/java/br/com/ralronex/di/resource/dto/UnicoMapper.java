/*
 * Declares the MapStruct conversions from user domain entities to the client DTOs, handing module
 * and selector mapping to UnicoModuloMapper and UnicoUsuarioSeletorMapper. The user conversion
 * fills scalar and nested fields through the other methods declared here, and the after-mapping
 * hook then adds the permission names.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Grupo;
import br.com.ralronex.di.domain.Recurso;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioEntidade;
import br.com.ralronex.di.domain.UsuarioModulo;
import br.com.ralronex.unico.client.domain.EntidadeDTO;
import br.com.ralronex.unico.client.domain.GrupoDTO;
import br.com.ralronex.unico.client.domain.RecursoDTO;
import br.com.ralronex.unico.client.domain.RgDTO;
import br.com.ralronex.unico.client.domain.UsuarioDTO;
import br.com.ralronex.unico.client.domain.UsuarioEntidadeDTO;
import br.com.ralronex.unico.client.domain.UsuarioModoAutenticacao;
import br.com.ralronex.unico.client.domain.UsuarioModuloDTO;

import java.util.Set;
import java.util.stream.Collectors;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring", uses = {UnicoModuloMapper.class, UnicoUsuarioSeletorMapper.class})
public interface UnicoMapper {

    // recursos is skipped by field mapping because mapperRecursos sets it after the rest;
    // favoritos and entidadePadrao are left unset.
    @Mappings({
        @Mapping(target = "recursos", ignore = true),
        @Mapping(target = "favoritos", ignore = true),
        @Mapping(target = "entidadePadrao", ignore = true)
    })

    UsuarioDTO toUsuarioDTO(Usuario usuario);

    UsuarioModoAutenticacao toUsuarioModoAutenticacao(br.com.ralronex.di.domain.UsuarioModoAutenticacao usuarioModoAutenticacao);


    @Mappings({
            // The DTO's uf holds only the state's sigla, read through the nested rg.uf path.
            @Mapping(target = "uf", source = "rg.uf.sigla")
    })
    RgDTO toRgDTO(Rg rg);

    UsuarioModuloDTO toUsuarioModuloDTO(UsuarioModulo usuarioModulo);

    GrupoDTO toGrupoDTO(Grupo grupo);

    RecursoDTO toRecursoDTO(Recurso recurso);

    UsuarioEntidadeDTO toUsuarioEntidadeDTO(UsuarioEntidade usuarioEntidade);

    EntidadeDTO toEntidadeDTO(Entidade entidade);

    // Collects the name of every resource the user has into a set, so two resources with the same
    // name give one entry.
    @AfterMapping
    default void mapperRecursos(Usuario usuario, @MappingTarget UsuarioDTO usuarioDTO) {
        Set<String> permissoes = usuario.getUsuarioRecursos().stream().map(Recurso::getNome).collect(Collectors.toSet());
        usuarioDTO.setRecursos(permissoes);
    }

}
