/*
 * Feign client whose single call posts a GerarDebitoRequestDTO to /api/debitos and reads the reply
 * as GerarDebitoResponseDTO, using the same tributos-host base URL as the other clients.
 */
package br.com.ralronex.tributos.client.feign;

import br.com.ralronex.tributos.dto.GerarDebitoRequestDTO;
import br.com.ralronex.tributos.dto.GerarDebitoResponseDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "debitos", url = "${tributos-host:http://localhost:8761}/tributos-api")
public interface DebitosFeignClient {
		
	@PostMapping("/api/debitos")
	public GerarDebitoResponseDTO gerarDebito(@RequestBody GerarDebitoRequestDTO request);
	
}
