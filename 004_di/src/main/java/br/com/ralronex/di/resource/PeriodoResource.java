/*
 * Lists the Periodo values at /rest/periodo as EnumValue entries keyed by String, read from
 * Periodo.VALUES, and serves a meta model for such entries at /rest/periodo/model.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.unico.client.domain.enums.Periodo;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/periodo")
public class PeriodoResource {


    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<Periodo, String>>> getPeriodo() {
        return ResponseEntity.ok(Periodo.VALUES.getListValues());
    }

    /**
     * The meta model is whatever EnumValue.createMetaModelLong builds. This is the same call the
     * other enum resources in this package use.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        return ResponseEntity.ok(EnumValue.createMetaModelLong());
    }
}
