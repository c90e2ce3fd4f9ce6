/*
 * Feign client that asks the remote pessoa API whether a validation code matches a given CNPJ.
 */
package br.com.ralronex.tributos.client.feign;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * The base URL already ends in /api/pessoa, so method paths here are relative to it, unlike the
 * other clients in this package.
 */
@FeignClient(
	name = "pessoa",
	url = "${tributos-host:http://localhost:8761}/tributos-api/api/pessoa"
)
public interface PessoaFeignClient {


	@GetMapping(value = "/validar-codigo-alvara/{cnpj}/{codigoValidador}")
	Boolean isCodigoAlvaraValido(@PathVariable("cnpj") String cnpj, @PathVariable("codigoValidador") String codigoValidador);

}
