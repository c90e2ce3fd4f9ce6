/*
 * Lists the PessoaCorPele values at /rest/pessoacorpele as EnumValue entries keyed by Long, read
 * from PessoaCorPele.VALUES without any service. A companion /model endpoint describes those
 * entries.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.unico.client.domain.enums.PessoaCorPele;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/pessoacorpele")
public class PessoaCorPeleResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<PessoaCorPele, Long>>> getPessoaCorPele() {
        return ResponseEntity.ok(PessoaCorPele.VALUES.getListValues());
    }

    /**
     * Returns the meta model that EnumValue.createMetaModelLong builds, the same helper every
     * Long-keyed enum resource in this package calls.
     */
    @RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        return ResponseEntity.ok(EnumValue.createMetaModelLong());
    }
}
