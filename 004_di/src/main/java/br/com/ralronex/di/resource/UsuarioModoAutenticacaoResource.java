/*
 * Lists the user authentication modes at /rest/usuariomodosautenticacao and gives their metamodel
 * at /model. Both endpoints read static enum data with no service or repository, so the output is
 * the same on every call.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.di.domain.UsuarioModoAutenticacao;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/usuariomodosautenticacao")
public class UsuarioModoAutenticacaoResource {

    @RequestMapping(method = RequestMethod.GET)
    public ResponseEntity<List<EnumValue<UsuarioModoAutenticacao, String>>> getUsuarioModoAutenticacao() {
        // The static getListValues on the enum returns a holder, and that holder's own
        // getListValues supplies the list of EnumValue entries.
        return ResponseEntity.ok(UsuarioModoAutenticacao.getListValues().getListValues());
    }

	@RequestMapping(method = RequestMethod.GET, value = "/model")
    public ResponseEntity<MetaModel> model(@RequestParam(value = "path", defaultValue = "") String path) {
        // Returns the metamodel from EnumValue.createMetaModelString(1), the same one the other
        // enum resources return, whatever path is sent.
        return ResponseEntity.ok(EnumValue.createMetaModelString(1));
    }
}
