/*
 * Lists the TipoAssinatura values with String codes at /rest/tipoassinatura, and serves a
 * String-coded metamodel at /rest/tipoassinatura/model.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.di.domain.shared.TipoAssinatura;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipoassinatura")
public class TipoAssinaturaResource {

    @GetMapping
    public ResponseEntity<List<EnumValue<TipoAssinatura, String>>> getTipoAssinatura() {
        // Reads from TipoAssinatura.VALORES, not VALUES as most sibling enums do; the list is sent
        // with status 200.
        return ResponseEntity.ok(TipoAssinatura.VALORES.getListValues());
    }

    @GetMapping("/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // Uses the String-coded metamodel factory with argument 1, matching the String codes of
        // the listed values; the path parameter does not affect the result.
        return ResponseEntity.ok(EnumValue.createMetaModelString(1));
    }

}
