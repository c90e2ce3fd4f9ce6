/*
 * Declarative Feign client for the lotação endpoints of the payroll service. Spring builds the
 * implementation from the mapping annotations, and each call becomes an HTTP request under the
 * base URL. That URL comes from the eureka-host property, falling back to a local address, with
 * the fixed path folha-api/api/lotacoes appended. Every method sends entidade as a required query
 * parameter.
 */
package br.com.ralronex.folhapagamento.client;

import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.folhapagamento.client.domain.PessoaLotacaoDTO;
import br.com.ralronex.folhapagamento.client.domain.PessoaPertenceLotacaoDTO;
import br.com.ralronex.folhapagamento.client.domain.PessoaUnidadePesquisaDTO;
import br.com.ralronex.folhapagamento.client.domain.UnicoLotacaoDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Lotações (organisational units) of the payroll service; entidade is the payroll entity id.
 */
@FeignClient(name = "lotacao", url = "${eureka-host:http://localhost:8761}/folha-api/api/lotacoes")
public interface LotacaoClient {

    @GetMapping("/codigo/{codigo}")
    UnicoLotacaoDTO getLotacaoByCodigo(@PathVariable("codigo") String codigo, @RequestParam("entidade") Long entidade);

    @GetMapping("/by-cpf/{cpf}")
    UnicoLotacaoDTO getLotacaoByCpfPessoa(@PathVariable("cpf") String cpf, @RequestParam("entidade") Long entidade);

    /**
     * POST with the cpf and the list of lotação codes in the body; the answer is a Boolean.
     */
    @PostMapping("/pessoa-pertence")
    Boolean checkPessoaPertenceALotacao(@RequestBody PessoaPertenceLotacaoDTO dto, @RequestParam("entidade") Long entidade);

    /**
     * Paged list of the people in one lotação, optionally narrowed by search, which is not
     * required.
     */
    @GetMapping("/codigo/{codigo}/pessoas")
    EloPage<PessoaLotacaoDTO> getPessoasFromLotacao(@PathVariable("codigo") String codigo,
            @RequestParam(name = "search", required = false) String search,
            @RequestParam("entidade") Long entidade, Pageable pageable);

    @GetMapping("/codigo/{codigo}/responsavel")
    PessoaLotacaoDTO getResponsavelFromLotacao(@PathVariable("codigo") String codigo, @RequestParam("entidade") Long entidade);

    /**
     * The Java parameter is named rsql but is sent as the search query parameter.
     */
    @GetMapping("/search")
    EloPage<UnicoLotacaoDTO> searchLotacao(@RequestParam(name = "search", required = false) String rsql,
            @RequestParam("entidade") Long entidade, Pageable pageable);

    /**
     * Searches people across several lotações at once, sending the unit codes and the search text
     * in the body instead of the query string.
     */
    @PostMapping("/pessoas/search")
    EloPage<PessoaLotacaoDTO> searchPessoasVariasLotacoes(@RequestBody PessoaUnidadePesquisaDTO pesquisa,
            @RequestParam("entidade") Long entidade, Pageable pageable);
}
