/*
 * Feign client whose single call posts a list of mobile debit entries and returns the generated
 * bloqueto.
 */
package br.com.ralronex.tributos.client.feign;

import br.com.ralronex.tributos.dto.BloquetoDTO;
import br.com.ralronex.tributos.dto.DebitoBloquetoMobileDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The base URL is the tributos-host property, or localhost:8761 when unset, followed by
 * /tributos-api.
 */
@FeignClient(name = "bloqueto", url = "${tributos-host:http://localhost:8761}/tributos-api")
public interface BloquetoFeignClient {
	
	@PostMapping(path = "/api/mobile/bloqueto/gera")
	public BloquetoDTO geraBloqueto(@RequestBody List<DebitoBloquetoMobileDTO> request);

}
