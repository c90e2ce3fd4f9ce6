/*
 * Lists the validation types at /rest/tipos-validacao as EnumValue entries, reading static enum
 * data with no service or repository.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.unico.client.domain.TipoValidacao;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipos-validacao")
public class TipoValidacaoResource {

    @GetMapping
    public ResponseEntity<List<EnumValue<TipoValidacao, String>>> getTiposValidacao() {
        // Reads the list from TipoValidacao's static VALUES holder, so the content is fixed for
        // the life of the process.
        return ResponseEntity.ok(TipoValidacao.VALUES.getListValues());
    }
}
