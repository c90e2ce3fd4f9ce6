/*
 * Returns the list from AreaAtuacao.VALUES.getListValues() at GET /rest/areas-atuacao, each entry
 * typed EnumValue<AreaAtuacao, Long>; the controller keeps no state.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.di.domain.AreaAtuacao;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/areas-atuacao")
public class AreaAtuacaoResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<AreaAtuacao, Long>>> getAll() {
        return ResponseEntity.ok(AreaAtuacao.VALUES.getListValues());
    }

}
