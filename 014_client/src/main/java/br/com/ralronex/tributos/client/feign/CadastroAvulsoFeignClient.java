/*
 * Feign client for the cadastros-avulso endpoints: it creates a person together with a cadastro
 * avulso, adds a cadastro avulso to an existing person found by CNPJ/CPF, and reads that person's
 * status.
 */
package br.com.ralronex.tributos.client.feign;

import br.com.ralronex.tributos.dto.CadastroGeralDTO;
import br.com.ralronex.tributos.dto.IncluirPessoaResponseDTO;
import br.com.ralronex.tributos.dto.PessoaDTO;
import br.com.ralronex.tributos.dto.StatusCadastroAvulsoByPessoaDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "cadastro-avulso", url = "${tributos-host:http://localhost:8761}/tributos-api")
public interface CadastroAvulsoFeignClient {
	
	@PostMapping("/api/cadastros-avulso")
	public IncluirPessoaResponseDTO geraPessoaECadastroAvulso(@RequestBody PessoaDTO request);
	
	/**
	 * The CNPJ/CPF is placed in a URL path segment, and this POST sends no request body.
	 */
	@PostMapping("/api/cadastros-avulso/by-pessoa/cnpjcpf/{cnpjCpf}")
	public CadastroGeralDTO incluirCadastroAvulsoByPessoaCnpjCpf(@PathVariable("cnpjCpf") String pCnpjCpf);
	
	/**
	 * Here the same identifier travels as the cnpjCpf query parameter instead of a path segment.
	 */
	@GetMapping("/api/cadastros-avulso/status/by-pessoa")
	public StatusCadastroAvulsoByPessoaDTO statusCadastroAvulsoByPessoa(@RequestParam("cnpjCpf") String pCnpjCpf);

}
