/*
 * Feign client that sends one ProcessoAjuizadoDTO to the parcel-debit API by PUT and reads back a
 * map from Long keys to lists of Long values.
 */
package br.com.ralronex.tributos.client.feign;

import br.com.ralronex.tributos.dto.ProcessoAjuizadoDTO;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(
	name = "processo-ajuizado",
	url = "${tributos-host:http://localhost:8082}/tributos-api"
)
public interface ProcessoAjuizadoFeignClient {

	@PutMapping(value = "/api/debitos-parcela/atualizar-processo-judicial" )
	Map<Long, List<Long>> enviarProcessoAjuizadoAoTributos(@RequestBody ProcessoAjuizadoDTO processoAjuizado);
	
}
