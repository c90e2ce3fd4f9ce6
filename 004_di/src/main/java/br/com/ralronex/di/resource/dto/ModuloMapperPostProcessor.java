/*
 * Runs after MapStruct maps a Modulo into a ModuloDTO and gives the DTO its URL. The module id, as
 * a string, is resolved to a ModuloEnum, and the endpoint that ModuloProperties configures for
 * that enum becomes the URL.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.core.enumerable.common.ModuloEnum;
import br.com.ralronex.di.config.ModuloProperties;
import br.com.ralronex.di.domain.Modulo;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper(componentModel = "spring")
public abstract class ModuloMapperPostProcessor {

    @Autowired
    private ModuloProperties moduloProperties;

    @AfterMapping
    public void configureUrl(Modulo modulo, @MappingTarget br.com.ralronex.unico.client.dto.ModuloDTO moduloDTO) {
        // A null source leaves the target untouched.
        if (Objects.nonNull(modulo)) {
            final ModuloEnum moduloEnum = ModuloEnum.getByValue(modulo.getId().toString());
            final String url = this.moduloProperties.getEndpoint(moduloEnum);

            moduloDTO.setUrl(url);
            // The path is cleared only when a non-blank URL was found, so a module without a
            // configured endpoint keeps its mapped path.
            if (StringUtils.isNotBlank(moduloDTO.getUrl()))
                moduloDTO.setPath(null);
        }
    }
}
