/*
 * Answers queries about organisational units and their users under /rest/unidade. Each endpoint
 * needs an entidade header, which goes with the request's other inputs into the matching
 * UnidadeService method, and wraps the result in 200 unchanged. The class holds no state of its
 * own apart from the service, and the endpoints do not depend on one another.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.service.UnidadeService;
import br.com.ralronex.unico.client.dto.CheckUsuarioUnidadeDTO;
import br.com.ralronex.unico.client.dto.PessoaDTO;
import br.com.ralronex.unico.client.dto.SearchUsuarioUnidadeDTO;
import br.com.ralronex.unico.client.dto.UnidadeDTO;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/unidade")
@AllArgsConstructor
public class UnidadeResource {

    private final UnidadeService unidadeService;

    /**
     * The entidade header is required by default, so Spring rejects a request without it before
     * this method runs. The same holds for every endpoint here.
     */
    @GetMapping("/{codigo}")
    public ResponseEntity<UnidadeDTO> getUnidadeByCodigo(@PathVariable String codigo, @RequestHeader Long entidade) {
        return ResponseEntity.ok(unidadeService.getByCodigo(codigo, entidade));
    }

    /**
     * Looks up the unit by the person's CPF or CNPJ taken from the path; a null result from the
     * service goes out as 200 with no body.
     */
    @GetMapping("/por-usuario/{cpfCnpj}")
    public ResponseEntity<UnidadeDTO> getUnidadeByPessoa(@PathVariable String cpfCnpj, @RequestHeader Long entidade) {
        return ResponseEntity.ok(unidadeService.getUnidadeFromUsuario(cpfCnpj, entidade));
    }

    /**
     * POST with a body because the check takes a list of units as well as the CPF/CNPJ; the body
     * is unpacked into separate arguments for the service.
     */
    @PostMapping("/usuario-pertence-unidade")
    public ResponseEntity<Boolean> checkUsuarioPertenceAUnidade(@RequestBody CheckUsuarioUnidadeDTO checkDTO, @RequestHeader Long entidade) {
        return ResponseEntity.ok(unidadeService.usuarioPertenceAUnidade(checkDTO.getCpfCnpj(), checkDTO.getUnidades(), entidade));
    }

    /**
     * Path segment is the unit identifier given as a String; the service returns the persons
     * linked to it.
     */
    @GetMapping("/{unidade}/usuarios")
    public ResponseEntity<List<PessoaDTO>> getUsuariosFromUnidade(@PathVariable String unidade, @RequestHeader Long entidade) {
        return ResponseEntity.ok(unidadeService.getUsuariosFromUnidade(unidade, entidade));
    }

    /**
     * Returns the single person the service reports as responsible for the unit.
     */
    @GetMapping("/{unidade}/responsavel")
    public ResponseEntity<PessoaDTO> getResponsavelFromUnidade(@PathVariable String unidade, @RequestHeader Long entidade) {
        return ResponseEntity.ok(unidadeService.getResponsavelFromUnidade(unidade, entidade));
    }

    /**
     * With no search parameter the service receives an empty string rather than null.
     */
    @GetMapping
    public ResponseEntity<List<UnidadeDTO>> searchUnidade(@RequestParam(required = false, defaultValue = "") String search,
                                                          @RequestHeader Long entidade) {
        return ResponseEntity.ok(unidadeService.searchUnidades(search, entidade));
    }

    /**
     * Search text and unit list arrive in the JSON body and are passed as separate arguments
     * together with the header's entidade.
     */
    @PostMapping("/search-usuarios")
    public ResponseEntity<List<PessoaDTO>> searchUsuariosInUnidades(@RequestBody SearchUsuarioUnidadeDTO searchDTO,
                                                                    @RequestHeader Long entidade) {
        return ResponseEntity.ok(unidadeService.searchUsuariosInUnidades(searchDTO.getSearch(), searchDTO.getUnidades(), entidade));
    }
}
