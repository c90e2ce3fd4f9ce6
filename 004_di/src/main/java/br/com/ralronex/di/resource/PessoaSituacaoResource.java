/*
 * Publishes the values of PessoaSituacao, each paired with a Long code, as a single read-only list
 * endpoint.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.di.domain.PessoaSituacao;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/pessoassituacoes")
public class PessoaSituacaoResource {

	@RequestMapping(method = RequestMethod.GET)
	public ResponseEntity<List<EnumValue<PessoaSituacao, Long>>> getSituacoes() {
		return ResponseEntity.ok(PessoaSituacao.VALUES.getListValues());
	}
}
