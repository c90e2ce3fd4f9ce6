/*
 * Declares the MapStruct contract that turns selector entities from four systems into SeletorDTO,
 * generated as a Spring bean. Every overload excludes icon and route, so the selector code and
 * descricao are what reach the DTO.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.di.domain.aise.AiseSeletor;
import br.com.ralronex.di.domain.apice.ApiceSeletor;
import br.com.ralronex.di.domain.protocolo.ProtocoloSeletor;
import br.com.ralronex.di.domain.siscop.SiscopSeletor;
import br.com.ralronex.unico.client.dto.SeletorDTO;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface UnicoSeletorMapper {

    /**
     * Aise, Apice and Siscop selectors keep the code inside a composite key, so it is read from
     * id.seletor.
     */
    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "route", ignore = true),
            @Mapping(source = "id.seletor", target = "seletor")})
    SeletorDTO toSeletorDTO(AiseSeletor seletor);

    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "route", ignore = true),
            @Mapping(source = "id.seletor", target = "seletor")})
    SeletorDTO toSeletorDTO(ApiceSeletor seletor);

    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "route", ignore = true),
            @Mapping(source = "id.seletor", target = "seletor")})
    SeletorDTO toSeletorDTO(SiscopSeletor seletor);

    /**
     * ProtocoloSeletor's id is itself the selector code, so it is copied straight into seletor.
     */
    @Mappings({@Mapping(target = "icon", ignore = true),
            @Mapping(target = "route", ignore = true),
            @Mapping(source = "id", target = "seletor")})
    SeletorDTO toSeletorDTO(ProtocoloSeletor seletor);
}
