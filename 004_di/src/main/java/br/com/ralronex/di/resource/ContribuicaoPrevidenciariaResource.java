/*
 * Exposes the ContribuicaoPrevidenciaria enumerated values over REST under
 * /rest/contribuicaoprevidenciaria, with a second GET at /model that returns the metamodel
 * describing how each value is shaped.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.di.domain.ContribuicaoPrevidenciaria;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/contribuicaoprevidenciaria")
public class ContribuicaoPrevidenciariaResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<ContribuicaoPrevidenciaria, Long>>> getContribuicaoPrevidenciaria() {
        // Returns the whole VALUES list as getListValues yields it, with no filtering or paging.
        return ResponseEntity.ok(ContribuicaoPrevidenciaria.VALUES.getListValues());
    }

    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // The path parameter is accepted but not read; the Long metamodel matches the Long key
        // type of the listed values.
        return ResponseEntity.ok(EnumValue.createMetaModelLong());
    }
}
