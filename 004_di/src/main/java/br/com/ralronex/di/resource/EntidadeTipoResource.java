/*
 * Exposes the EntidadeTipo enumerated values over REST under /rest/entidadetipo, with a second GET
 * at /model that returns the metamodel describing how each value is shaped.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.core.metamodel.MetaModel;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/entidadetipo")
public class EntidadeTipoResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<EntidadeTipo, String>>> getEntidadeTipo() {
        // Returns the whole VALUES list as getListValues yields it, with no filtering or paging.
        return ResponseEntity.ok(EntidadeTipo.VALUES.getListValues());
    }

    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // The path parameter is accepted but not read; the String metamodel matches the String key
        // type of these values.
        return ResponseEntity.ok(EnumValue.createMetaModelString(1));
    }
}
