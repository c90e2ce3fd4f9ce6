/*
 * Declares the MapStruct contract that turns per-user selector records from four systems into
 * UsuarioSeletorDTO. The nested selector and module are delegated to UnicoModuloMapper and
 * UnicoSeletorMapper. The selector comes from the record's composite key, and except for Protocolo
 * the module comes from that selector's own key.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.di.domain.aise.AiseUsuarioSeletor;
import br.com.ralronex.di.domain.apice.ApiceUsuarioSeletor;
import br.com.ralronex.di.domain.protocolo.ProtocoloUsuarioSeletor;
import br.com.ralronex.di.domain.siscop.SiscopUsuarioSeletor;
import br.com.ralronex.unico.client.dto.UsuarioSeletorDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring", uses = {UnicoModuloMapper.class, UnicoSeletorMapper.class})
public interface UnicoUsuarioSeletorMapper {

    // pesquisaVazia is excluded for Aise and Siscop records but copied for Apice and Protocolo.
    @Mappings({@Mapping(target = "pesquisaVazia", ignore = true),
            @Mapping(source = "id.seletor", target = "seletor"),
            @Mapping(source = "id.seletor.id.modulo", target = "modulo")})
    UsuarioSeletorDTO toUsuarioSeletorDTO(AiseUsuarioSeletor usuarioSeletor);

    @Mappings({@Mapping(source = "id.seletor", target = "seletor"),
            @Mapping(source = "id.seletor.id.modulo", target = "modulo")})
    UsuarioSeletorDTO toUsuarioSeletorDTO(ApiceUsuarioSeletor usuarioSeletor);

    @Mappings({@Mapping(target = "pesquisaVazia", ignore = true),
            @Mapping(source = "id.seletor", target = "seletor"),
            @Mapping(source = "id.seletor.id.modulo", target = "modulo")})
    UsuarioSeletorDTO toUsuarioSeletorDTO(SiscopUsuarioSeletor usuarioSeletor);

    // Protocolo records hold the module directly in their key, so it is read from id.modulo rather
    // than through the selector.
    @Mappings({@Mapping(source = "id.seletor", target = "seletor"),
            @Mapping(source = "id.modulo", target = "modulo")})
    UsuarioSeletorDTO toUsuarioSeletorDTO(ProtocoloUsuarioSeletor usuarioSeletor);
}
