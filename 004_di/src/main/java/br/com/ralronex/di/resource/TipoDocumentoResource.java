/*
 * Lists the TipoDocumento values with Long codes at /rest/tipodocumento, and serves a generic
 * Long-coded metamodel at /rest/tipodocumento/model.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.di.domain.TipoDocumento;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipodocumento")
public class TipoDocumentoResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<TipoDocumento, Long>>> getTipoDocumento() {
        // The values come from TipoDocumento.VALUES.getListValues and are sent with status 200.
        return ResponseEntity.ok(TipoDocumento.VALUES.getListValues());

    }

    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // The metamodel comes from the shared Long-coded EnumValue factory, so its shape is
        // identical for every Long-coded enum endpoint.
        return ResponseEntity.ok(EnumValue.createMetaModelLong());
    }

}
