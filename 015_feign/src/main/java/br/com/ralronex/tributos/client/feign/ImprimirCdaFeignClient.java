/*
 * Feign client that fetches a printed certificate as raw bytes, selected by a cda number and an
 * exercicio that are both sent as query parameters.
 */
package br.com.ralronex.tributos.client.feign;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
	name = "imprimir-cda",
	url = "${tributos-host:http://localhost:8082}/tributos-api"
)
public interface ImprimirCdaFeignClient {

	@GetMapping(value = "/api/certidoes-divida-ativa/imprimir-by-cda-exercicio")
	byte[] imprimirByCdaAndExercicio(@RequestParam("cda") Long cda, @RequestParam("exercicio") Long exercicio);
}
