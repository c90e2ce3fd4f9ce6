/*
 * Returns every TipoCampo value with its String code at /rest/tipos-campo, read from
 * VALUES.getListValues and sent with status 200.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.unico.client.domain.TipoCampo;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipos-campo")
public class TipoCampoResource {

    @GetMapping
    public ResponseEntity<List<EnumValue<TipoCampo, String>>> getTiposCampo() {
        return ResponseEntity.ok(TipoCampo.VALUES.getListValues());
    }

}
