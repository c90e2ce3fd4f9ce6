/*
 * Reads and writes system parameters as DTOs. The configurable list starts from ParametroEnum and
 * overlays values stored in the database.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.di.domain.enums.ParametroEnum;
import br.com.ralronex.di.domain.shared.Parametro;
import br.com.ralronex.di.dto.ParametroDTO;
import br.com.ralronex.di.repository.Parametros;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class ParametroService{

    private final Parametros parametroRepository;
    
    public List<ParametroDTO> findAllParametrosConfiguraveis() {

        // One DTO is made per configurable enum entry. An entry with no stored row keeps whatever
        // value fromParamEnum gave it.
        List<ParametroDTO> parametrosDTO = ParametroEnum.getConfiguraveis().stream().map(ParametroDTO::fromParamEnum).toList();

        // Stored rows are fetched in one query, by the ids of the enum-derived DTOs.
        List<Parametro> parametros = parametroRepository.findAllByIdIn(parametrosDTO.stream().map(ParametroDTO::getId).toList());

        // Every DTO with the same id as the stored row gets its value. Each DTO's value is changed
        // in place, so the returned list carries the stored values.
        parametros.forEach(parametro -> {
            parametrosDTO.stream()
                    .filter(paramDTO -> Objects.equals(paramDTO.getId(), parametro.getId()))
                    .forEach(paramDTO -> paramDTO.setValue(parametro.getValue()));
        });

        return parametrosDTO;
    }

    /**
     * Saving and flushing inside one transaction means a failure during flush rolls back the whole
     * batch.
     */
    @Transactional
    public List<ParametroDTO> saveAll(@NotNull List<ParametroDTO> parametroDTO) {


        // DTOs for which Parametro.fromDTO returns null are dropped and never saved.
        List<Parametro> parametros = parametroDTO.stream()
                .map(Parametro::fromDTO)
                .filter(Objects::nonNull)
                .toList();

        // The saved entities, not the input DTOs, are converted and returned.
        return parametroRepository.saveAllAndFlush(parametros).stream()
        .map(Parametro::toDTO)
                .toList();
    }

    public List<ParametroDTO> findAll() {
        // Rows whose toDTO returns null are left out of the result.
        return parametroRepository.findAll().stream().map(Parametro::toDTO).filter(Objects::nonNull).toList();
    }

    public ParametroDTO findById(Long id){
        // An unknown id does not throw: it yields the DTO of a new, empty Parametro.
        Parametro parametro = parametroRepository.findById(id).orElse(new Parametro());
        return parametro.toDTO();
    }

}
