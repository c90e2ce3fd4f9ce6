/*
 * Returns every TipoCargoEnum value with its String code at /rest/tipos-cargo, read from
 * VALUES.getListValues and sent with status 200.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.unico.client.domain.TipoCargoEnum;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipos-cargo")
public class TipoCargoResource {

    @GetMapping
    public ResponseEntity<List<EnumValue<TipoCargoEnum, String>>> getTiposCargo() {
        return ResponseEntity.ok(TipoCargoEnum.VALUES.getListValues());
    }

}
