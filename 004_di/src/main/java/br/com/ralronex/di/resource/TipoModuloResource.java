/*
 * Lists the TipoModulo enum values at /rest/tipomodulos and describes their shape at /model.
 * Neither endpoint touches a repository: both read static enum data, so each call returns the same
 * content.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.di.domain.TipoModulo;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipomodulos")
public class TipoModuloResource {
	
	@RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<TipoModulo, String>>> getTipoModulo() {
        // The list comes from the enum's static VALUES holder, with each entry an EnumValue
        // pairing a constant with a String.
        return ResponseEntity.ok(TipoModulo.VALUES.getListValues());
    }

	@RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // Builds the metamodel with EnumValue.createMetaModelString(1), so the response does not
        // change with the path argument.
        return ResponseEntity.ok(EnumValue.createMetaModelString(1));
    }
}
