/*
 * Declares a Spring Cloud OpenFeign client whose methods Spring turns into HTTP calls on the
 * remote cadastro-avulso API. The base URL comes from the tributos-host property, with a local
 * default when it is unset, and /tributos-api appended. Three POST calls create a record from a
 * CPF/CNPJ path value, from a pessoa id, or from a full PessoaDTO body; two GET calls read its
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

@FeignClient(
	name = "cadastro-avulso",
	url = "${tributos-host:http://localhost:8761}/tributos-api"
)
public interface CadastroAvulsoFeignClient {

	@PostMapping(value = "/api/cadastros-avulso/by-pessoa/cnpjcpf/{cnpjCpf}" )
	CadastroGeralDTO incluirCadastroAvulsoByPessoaCnpjCpf(@PathVariable("cnpjCpf") String cnpjCpf);
	
	@PostMapping(value = "/api/cadastros-avulso/by-pessoa/id/{pessoaId}" )
	CadastroGeralDTO incluirCadastroAvulsoByPessoaId(@PathVariable("pessoaId") Long pessoaId);

	@PostMapping(value = "/api/cadastros-avulso" )
	IncluirPessoaResponseDTO geraPessoaECadastroAvulso(@RequestBody PessoaDTO pessoa);
	
	@GetMapping(value = "/api/cadastros-avulso/status/by-pessoa")
	StatusCadastroAvulsoByPessoaDTO statusCadastroAvulsoByPessoa(@RequestParam("cnpjCpf") String cnpjCpf);
	
	@GetMapping(value = "/api/cadastros-avulso/status/by-pessoa")
	StatusCadastroAvulsoByPessoaDTO statusCadastroAvulsoByPessoaId(@RequestParam("pessoaId") Long pessoaId);
}
