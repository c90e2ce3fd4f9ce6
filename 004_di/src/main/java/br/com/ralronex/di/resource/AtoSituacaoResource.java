/*
 * Publishes the AtoEsferaGoverno enumeration read-only at /rest/atoesferasgoverno: the root lists
 * its values and /model returns a MetaModel for them.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.di.domain.AtoEsferaGoverno;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/atoesferasgoverno")
public class AtoSituacaoResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<AtoEsferaGoverno, String>>> getAtoEsferaGoverno() {
        // Each EnumValue pairs an AtoEsferaGoverno constant with a String, as the return type
        // declares; the list comes from VALUES.getListValues().
        return ResponseEntity.ok(AtoEsferaGoverno.VALUES.getListValues());
    }

    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // Returns the metamodel from EnumValue.createMetaModelString, the same helper call used by
        // the other enum resources.
        return ResponseEntity.ok(EnumValue.createMetaModelString(1));
    }

}
