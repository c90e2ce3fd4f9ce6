/*
 * Reads and writes parameters over /rest/parametros, and each call goes straight to
 * ParametroService. Lombok's RequiredArgsConstructor generates the constructor for the final
 * field, and Spring injects the service through it.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.dto.ParametroDTO;
import br.com.ralronex.di.service.ParametroService;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequiredArgsConstructor
@RestController
@RequestMapping(value = "/rest/parametros")
public class ParametroResource {

    private final ParametroService parametroService;

    @GetMapping
    public ResponseEntity<List<ParametroDTO>> findAll() {
        return ResponseEntity.ok(parametroService.findAll());
    }
    /**
     * Returns only the parameters the service picks as configurable, where findAll returns all of
     * them.
     */
    @GetMapping("/configuraveis")
    public ResponseEntity<List<ParametroDTO>> findAllConfiguraveis() {
        return ResponseEntity.ok(parametroService.findAllParametrosConfiguraveis());
    }

    /**
     * The PUT body is the full list of parameters to store. The reply is the list that the
     * service's saveAll returns, not the list that was sent.
     */
    @PutMapping
    public ResponseEntity<List<ParametroDTO>> saveAll(@RequestBody @NotNull List<ParametroDTO> parametros) {
        return ResponseEntity.ok(parametroService.saveAll(parametros));
    }
}
