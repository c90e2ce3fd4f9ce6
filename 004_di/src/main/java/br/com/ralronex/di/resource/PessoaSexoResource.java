/*
 * Exposes the PessoaSexo enumeration as a list of value entries, plus a metamodel for clients that
 * build generic forms from it.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/pessoasexo")
public class PessoaSexoResource {

	@RequestMapping(method = RequestMethod.GET)
	public ResponseEntity<List<EnumValue<PessoaSexo, String>>> getPessoaSexo() {
		return ResponseEntity.ok(PessoaSexo.VALUES.getListValues());
	}

	@RequestMapping(method = RequestMethod.GET, value= "/model")
	public ResponseEntity<MetaModel> model(
			@RequestParam(value = "path", defaultValue = "") String path) {
		// The metamodel is built the same way for every request and does not depend on the path
		// parameter.
		return ResponseEntity.ok(EnumValue.createMetaModelString(1));
	}
}
