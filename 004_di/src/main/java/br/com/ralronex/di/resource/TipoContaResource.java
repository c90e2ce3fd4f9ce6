/*
 * Lists the TipoConta values with String codes at /rest/tipoconta, and serves a metamodel at
 * /rest/tipoconta/model.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.di.domain.TipoConta;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipoconta")
public class TipoContaResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<TipoConta, String>>> getTipoConta() {
        // The values come from TipoConta.VALUES.getListValues and are sent with status 200.
        return ResponseEntity.ok(TipoConta.VALUES.getListValues());

    }

    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // Builds the metamodel with the Long-coded EnumValue factory, whatever path is given.
        return ResponseEntity.ok(EnumValue.createMetaModelLong());
    }
}
