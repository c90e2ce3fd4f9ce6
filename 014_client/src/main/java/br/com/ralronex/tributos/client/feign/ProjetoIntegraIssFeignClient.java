/*
 * Feign client that looks up a project through /api/projeto/by-protocolo, sending the process id
 * and exercicio as query parameters and returning the ISS integration response.
 */
package br.com.ralronex.tributos.client.feign;

import br.com.ralronex.tributos.dto.IntegracaoProjetoIssResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "projeto", url = "${tributos-host:http://localhost:8761}/tributos-api")
public interface ProjetoIntegraIssFeignClient {

	@GetMapping("/api/projeto/by-protocolo")
	public IntegracaoProjetoIssResponse findProjetoByProcessoAndExercicio(
			@RequestParam("idProcesso") Long idProcesso,
			@RequestParam("exercicio") Long exercicio);

}
