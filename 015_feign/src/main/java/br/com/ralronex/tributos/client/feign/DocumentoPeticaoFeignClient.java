/*
 * Feign client for two batch PUT calls on the petition API, each sending its whole request as a
 * JSON body and reading back a list.
 */
package br.com.ralronex.tributos.client.feign;

import br.com.ralronex.tributos.dto.CancelarMultiPeticoesDTO;
import br.com.ralronex.tributos.dto.ErroCancelarPeticaoDTO;
import br.com.ralronex.tributos.dto.PeticaoProcuradoriaDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(
	name = "arrecadacao-documento-peticao",
	url = "${tributos-host:http://localhost:8082}/tributos-api"
)
public interface DocumentoPeticaoFeignClient {

	/**
	 * The reply is a list of ErroCancelarPeticaoDTO rather than a single status, so callers read
	 * errors item by item.
	 */
	@PutMapping(value = "/api/peticoes/cancelar")
	List<ErroCancelarPeticaoDTO> cancelarPeticaoEmLote(@RequestBody CancelarMultiPeticoesDTO cancelamento);
	
	@PutMapping(value = "/api/peticoes/revert-procuradoria")
	List<PeticaoProcuradoriaDTO> revertEnvioPeticoes(@RequestBody List<PeticaoProcuradoriaDTO> peticoes);
	
}
