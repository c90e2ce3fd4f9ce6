/*
 * Lists the SocioTipoRegistro enum values with Long codes at /rest/sociotiporegistro, and serves a
 * generic Long-coded metamodel at /rest/sociotiporegistro/model.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.di.domain.SocioTipoRegistro;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/sociotiporegistro")
public class SocioTipoRegistroResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<SocioTipoRegistro, Long>>> getSocioTipoRegistro() {
        // The values come from SocioTipoRegistro.VALUES.getListValues and are sent with status
        // 200.
        return ResponseEntity.ok(SocioTipoRegistro.VALUES.getListValues());

    }

    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // The metamodel comes from the shared Long-coded EnumValue factory rather than from
        // SocioTipoRegistro, so every Long-coded enum endpoint returns the same structure.
        return ResponseEntity.ok(EnumValue.createMetaModelLong());
    }
}
