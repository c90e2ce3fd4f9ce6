/*
 * Handles cadastro avulso requests keyed by a person's id. Each handler first loads the Pessoa
 * through PessoaService and then gives that entity, not the raw id, to CadastroGeralService. The
 * GET endpoint reports the status, and the POST endpoint creates a new cadastro and returns it as
 * a CadastroGeralDTO.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.service.CadastroGeralService;
import br.com.ralronex.di.service.PessoaService;
import br.com.ralronex.tributos.dto.CadastroGeralDTO;
import br.com.ralronex.tributos.dto.StatusCadastroAvulsoByPessoaDTO;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RequiredArgsConstructor
@RestController
@RequestMapping(value = "/rest/cadastro-geral")
public class CadastroGeralResource {
	@Autowired
	private final PessoaService pessoaService;
	@Autowired
	private final CadastroGeralService cadastroGeralService;

	@GetMapping("/status/by-pessoa")
	public ResponseEntity<StatusCadastroAvulsoByPessoaDTO> getStatusCadastroAvulsoByPessoaId(
			@RequestParam("pessoaId") Long pessoaId) {
		// The Pessoa is looked up first, and whatever findOne returns for that id is what the
		// status query receives.
		return ResponseEntity
				.ok(cadastroGeralService.getStatusCadastroAvulsoByPessoa(pessoaService.findOne(pessoaId)));
	}

	@PostMapping("/pessoa/{pessoaId}")
	public ResponseEntity<CadastroGeralDTO> createNewCadastroAvulsoByPessoaId(
			@PathVariable("pessoaId") Long pessoaId) {
		// Takes the person id from the path rather than a query parameter and returns the created
		// CadastroGeralDTO with status 200.
		return ResponseEntity.ok(cadastroGeralService.createNewCadastroAvulsoByPessoa(pessoaService.findOne(pessoaId)));
	}
}
