/*
 * Serves the generic CRUD endpoints for BancoPessoa through AbstractController and adds one PUT
 * that switches the salary-account flag on a bank account.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.BancoPessoa;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.BancoPessoaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/bancopessoas")
public class BancoPessoaResource extends AbstractController<BancoPessoa, Long> {

	/**
	 * Injected into the field; the generic endpoints are served by AbstractController, and only
	 * the extra PUT below calls this service.
	 */
	@Autowired
	private BancoPessoaService bancoPessoaService;

	@PutMapping("/set-contasalario/{contaBancariaId}")
	public ResponseEntity<Boolean> updateSetContaSalario(@PathVariable("contaBancariaId") Long contaBancariaId,
			@RequestParam("isContaSalario") Boolean isContaSalario) {
		// The service takes the flag first and the account id second, the reverse of the handler's
		// parameter order; the Boolean it returns becomes the response body.
		return ResponseEntity.ok(bancoPessoaService.updateSetContaSalario(isContaSalario, contaBancariaId));
	}

}
