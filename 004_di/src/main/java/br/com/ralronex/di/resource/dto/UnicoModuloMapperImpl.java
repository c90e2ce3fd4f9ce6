/*
 * Converts module entities of five kinds into ModuloDTO objects, copying id, descricao and path,
 * and returns null for a null input. The four system-specific overloads read a String id and parse
 * it into the DTO's numeric id. The Modulo overload copies the id directly and then hands the
 * filled DTO to the injected post-processor.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.domain.apice.ApiceModulo;
import br.com.ralronex.di.domain.protocolo.ProtocoloModulo;
import br.com.ralronex.di.domain.siscop.SiscopModulo;
import br.com.ralronex.unico.client.dto.ModuloDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UnicoModuloMapperImpl implements UnicoModuloMapper {

    /**
     * Injected by Spring and used only by the Modulo overload to configure the url.
     */
    @Autowired
    private ModuloMapperPostProcessor moduloMapperPostProcessor;

    @Override
    public ModuloDTO toModuloDTO(ApiceModulo modulo) {
        if (modulo == null) {
            return null;
        }

        ModuloDTO moduloDTO = new ModuloDTO();

        // A null id leaves the DTO id unset instead of failing. "42" becomes 42L, while a
        // non-numeric id such as "A1" makes Long.parseLong throw NumberFormatException.
        if (modulo.getId() != null) {
            moduloDTO.setId(Long.parseLong(modulo.getId()));
        }
        moduloDTO.setDescricao(modulo.getDescricao());
        moduloDTO.setPath(modulo.getPath());

        return moduloDTO;
    }

    @Override
    public ModuloDTO toModuloDTO(Modulo modulo) {
        if (modulo == null) {
            return null;
        }

        ModuloDTO moduloDTO = new ModuloDTO();

        moduloDTO.setId(modulo.getId());
        moduloDTO.setDescricao(modulo.getDescricao());
        moduloDTO.setPath(modulo.getPath());

        // Runs after id, descricao and path are set, so the post-processor sees a filled DTO
        // alongside the source entity.
        moduloMapperPostProcessor.configureUrl(modulo, moduloDTO);

        return moduloDTO;
    }

    @Override
    public ModuloDTO toModuloDTO(AiseModulo modulo) {
        if (modulo == null) {
            return null;
        }

        ModuloDTO moduloDTO = new ModuloDTO();

        // Same null guard and parse as the ApiceModulo overload.
        if (modulo.getId() != null) {
            moduloDTO.setId(Long.parseLong(modulo.getId()));
        }
        moduloDTO.setDescricao(modulo.getDescricao());
        moduloDTO.setPath(modulo.getPath());

        return moduloDTO;
    }

    @Override
    public ModuloDTO toModuloDTO(SiscopModulo modulo) {
        if (modulo == null) {
            return null;
        }

        ModuloDTO moduloDTO = new ModuloDTO();

        if (modulo.getId() != null) {
            moduloDTO.setId(Long.parseLong(modulo.getId()));
        }
        moduloDTO.setDescricao(modulo.getDescricao());
        moduloDTO.setPath(modulo.getPath());

        return moduloDTO;
    }

    @Override
    public ModuloDTO toModuloDTO(ProtocoloModulo modulo) {
        if (modulo == null) {
            return null;
        }

        ModuloDTO moduloDTO = new ModuloDTO();

        if (modulo.getId() != null) {
            moduloDTO.setId(Long.parseLong(modulo.getId()));
        }
        moduloDTO.setDescricao(modulo.getDescricao());
        moduloDTO.setPath(modulo.getPath());

        return moduloDTO;
    }
}
