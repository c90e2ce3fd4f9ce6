/*
 * Feign client for tax movement queries: a paged list, the revenue classifications, a paged
 * summary and its totals. Three of the calls take MovimentacaoTributoParams as the filter and
 * flatten it into query parameters, so each endpoint receives the same filter fields.
 */
package br.com.ralronex.tributos.client.feign;

import br.com.ralronex.core.utils.EloPage;
import br.com.ralronex.tributos.dto.ClassificacaoReceitaResponseDTO;
import br.com.ralronex.tributos.dto.MovimentacaoTributoDTO;
import br.com.ralronex.tributos.dto.ResumoMovimentacaoTributoDTO;
import br.com.ralronex.tributos.dto.TotalResumoMovimentacaoTributoDTO;
import br.com.ralronex.tributos.params.MovimentacaoTributoParams;

import java.util.List;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.GetMapping;

@FeignClient(name = "movimentacao-tributo", url = "${tributos-host:http://localhost:8761}/tributos-api")
public interface MovimentacaoTributoFeignClient {
	
	@GetMapping(path = "/api/movimentacao-tributo")
	public EloPage<MovimentacaoTributoDTO> findMovimentacoes(@SpringQueryMap @Valid MovimentacaoTributoParams params, Pageable pageable);
	
	@GetMapping(path = "/api/movimentacao-tributo/classificacoes")
	public List<ClassificacaoReceitaResponseDTO> getClassificacoes();
	
	/**
	 * Despite the method name, the path is the generic resumo endpoint, with the same filter and
	 * paging as the list call.
	 */
	@GetMapping(value = "/api/movimentacao-tributo/resumo")
	public EloPage<ResumoMovimentacaoTributoDTO> getResumoCancelamentos(@SpringQueryMap @Valid MovimentacaoTributoParams params, Pageable pageable);
	
	/**
	 * The totals call takes only the filter, with no paging.
	 */
	@GetMapping(value = "/api/movimentacao-tributo/total-resumo")
	public TotalResumoMovimentacaoTributoDTO getTotalCancelamentos(@SpringQueryMap @Valid MovimentacaoTributoParams params);

}
