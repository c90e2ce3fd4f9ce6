/*
 * Accepts a posted list of RespostaUnicoDTO answers at /rest/respostas/validar and checks them
 * without storing anything.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.validation.RespostaValidatorUtils;
import br.com.ralronex.unico.client.dto.RespostaUnicoDTO;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/respostas")
public class RespostaResource {

    @PostMapping("/validar")
    public ResponseEntity<Void> validar(@RequestBody List<RespostaUnicoDTO> respostas) {
        // RespostaValidatorUtils decides whether the list is valid. The 204 No Content below is
        // reached only when that call finishes without throwing.
        RespostaValidatorUtils.validar(respostas);
        return ResponseEntity.noContent().build();
    }

}
