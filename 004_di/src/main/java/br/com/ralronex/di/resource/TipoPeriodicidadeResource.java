/*
 * Lists the periodicity enum values at /rest/tipos-periodicidade and returns their metamodel at
 * /model. Both read static data only, with no service or repository, so every call gives the same
 * result.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.unico.client.domain.enums.TipoPeriodicidade;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipos-periodicidade")
public class TipoPeriodicidadeResource {

    @GetMapping
    public ResponseEntity<List<EnumValue<TipoPeriodicidade, String>>> getTipoPeriodicidade() {
        // Takes the list from the enum's static VALORES holder, which pairs each TipoPeriodicidade
        // constant with a String.
        return ResponseEntity.ok(TipoPeriodicidade.VALORES.getListValues());
    }

    @GetMapping("/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // Always returns the metamodel built by EnumValue.createMetaModelString(1), whatever path
        // is sent.
        return ResponseEntity.ok(EnumValue.createMetaModelString(1));
    }
}
