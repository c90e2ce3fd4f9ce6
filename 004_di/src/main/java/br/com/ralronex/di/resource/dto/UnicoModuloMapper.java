/*
 * Declares the MapStruct contract that turns each of five module types into the shared ModuloDTO,
 * generated as a Spring bean with ModuloMapperPostProcessor available to it. Every overload
 * excludes icon and url from automatic property copying, so other code has to fill those DTO
 * fields.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.domain.apice.ApiceModulo;
import br.com.ralronex.di.domain.protocolo.ProtocoloModulo;
import br.com.ralronex.di.domain.siscop.SiscopModulo;
import br.com.ralronex.unico.client.dto.ModuloDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring", uses = {ModuloMapperPostProcessor.class})
public interface UnicoModuloMapper {

    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "url", ignore = true)})
    ModuloDTO toModuloDTO(ApiceModulo modulo);

    // Only the implementation of this Modulo overload passes its result through
    // ModuloMapperPostProcessor.configureUrl; the other four overloads return without a url.
    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "url", ignore = true)})
    ModuloDTO toModuloDTO(Modulo modulo);

    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "url", ignore = true)})
    ModuloDTO toModuloDTO(AiseModulo modulo);

    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "url", ignore = true)})
    ModuloDTO toModuloDTO(SiscopModulo modulo);

    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "url", ignore = true)})
    ModuloDTO toModuloDTO(ProtocoloModulo modulo);
}
