/*
 * Spring bean that copies file metadata field by field between the Arquivo entity and the client
 * library's ArquivoDTO. from writes into a caller-supplied entity or a fresh one, while to always
 * builds a new DTO.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.web.rest.dto.DTOConverter;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.util.Objects;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class ArquivoConverter implements DTOConverter<Arquivo, ArquivoDTO> {

    @Override
    public Arquivo from(ArquivoDTO dto, Arquivo existing) {
        // A null DTO yields null even when existing is given, and existing is then left untouched.
        if (Objects.isNull(dto)) {
            return null;
        }

        // When existing is passed it is updated in place, so the returned object is that same
        // reference.
        Arquivo arquivo = Objects.isNull(existing) ? new Arquivo() : existing;
        // The id is copied as well, so the entity takes whatever id the DTO carries, including
        // null.
        arquivo.setId(dto.getId());
        arquivo.setNome(dto.getNome());
        arquivo.setDataCriacao(dto.getDataCriacao());
        arquivo.setUsuario(dto.getUsuario());
        arquivo.setMimeType(dto.getMimeType());
        arquivo.setFullPath(dto.getFullPath());
        arquivo.setFullPathOriginal(dto.getFullPathOriginal());
        arquivo.setModulo(dto.getModulo());

        return arquivo;
    }

    @Override
    public ArquivoDTO to(Arquivo entity) {
        if (Objects.isNull(entity)) {
            return null;
        }

        ArquivoDTO dto = new ArquivoDTO();
        dto.setId(entity.getId());
        dto.setNome(entity.getNome());
        dto.setDataCriacao(entity.getDataCriacao());
        dto.setUsuario(entity.getUsuario());
        dto.setMimeType(entity.getMimeType());
        dto.setFullPath(entity.getFullPath());
        dto.setFullPathOriginal(entity.getFullPathOriginal());
        dto.setModulo(entity.getModulo());
        // Tipo is set only in this direction, since from never writes it. An entity without a tipo
        // is reported as TipoArquivoEnum.OUTROS instead of null.
        dto.setTipo(Optional.ofNullable(entity.getTipo()).map(TipoArquivo::getTipo)
                            .orElse(TipoArquivoEnum.OUTROS));
        return dto;
    }
}
