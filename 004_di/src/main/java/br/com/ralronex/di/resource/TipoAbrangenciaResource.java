/*
 * Returns every TipoAbrangencia value with its String code at /rest/tipos-abrangencia. It takes no
 * parameters, and the list comes from ENUM_VALUES.getListValues with status 200.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.unico.client.domain.TipoAbrangencia;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipos-abrangencia")
public class TipoAbrangenciaResource {

    @GetMapping
    public ResponseEntity<List<EnumValue<TipoAbrangencia, String>>> getTiposAbrangencia() {
        return ResponseEntity.ok(TipoAbrangencia.ENUM_VALUES.getListValues());
    }

}
