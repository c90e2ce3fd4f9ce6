/*
 * Returns every StatusOcorrencia value with its String code at /rest/status-ocorrencia. It takes
 * no parameters, and the list comes from ENUM_VALUES.getListValues with status 200.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.di.domain.StatusOcorrencia;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/status-ocorrencia")
public class StatusOcorrenciaResource {

    @GetMapping
    public ResponseEntity<List<EnumValue<StatusOcorrencia, String>>> getAllStatusOcorrencia() {
        return ResponseEntity.ok(StatusOcorrencia.ENUM_VALUES.getListValues());
    }

}
