/*
 * Feign client that reads the total value for a cda and exercicio as a BigDecimal, which keeps the
 * amount exact instead of using a floating-point type.
 */
package br.com.ralronex.tributos.client.feign;

import java.math.BigDecimal;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
	name = "valor-total-cda",
	url = "${tributos-host:http://localhost:8761}/tributos-api"
)
public interface TotalDividaCdaFeignClient {

	@GetMapping("/api/documentos-itens-divida-ativa/valor-total-cda")
	BigDecimal getValorTotalByCda(@RequestParam("cda") Long cda, @RequestParam("exercicio") Long exercicio);
	
	
}
