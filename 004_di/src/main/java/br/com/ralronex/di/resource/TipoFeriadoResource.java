/*
 * Lists the TipoFeriado values with String codes at /rest/tipoferiado, and serves a metamodel at
 * /rest/tipoferiado/model.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.unico.client.domain.enums.TipoFeriado;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipoferiado")
public class TipoFeriadoResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<TipoFeriado, String>>> getPeriodo() {
        // The values come from TipoFeriado.VALUES.getListValues and are sent with status 200.
        return ResponseEntity.ok(TipoFeriado.VALUES.getListValues());

    }

    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // Builds the metamodel with the Long-coded EnumValue factory, so it has the same shape
        // whatever path is given.
        return ResponseEntity.ok(EnumValue.createMetaModelLong());
    }

}
