// Stand-in for the maker's report repository library: report catalogue of the report repository service (repository-api).
package br.com.ralronex.repository.client;

import br.com.ralronex.oxy.repository.dto.ReportDTO;
import br.com.ralronex.oxy.repository.enumerable.ReportEngineType;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "repository-report", url = "${eureka-host:http://localhost:8761}/repository-api/api/reports", decode404 = true)
public interface ReportFeignClient {

	/** Null when the report does not exist. */
	@GetMapping("/{id}")
	ReportDTO findOne(@PathVariable("id") UUID id);

	@GetMapping("/by-ids")
	List<ReportDTO> findAllByIds(@RequestParam("ids") List<UUID> ids);

	@GetMapping("/by-engine-type")
	List<ReportDTO> findAllByEngineTypeAndReportName(@RequestParam("engineType") ReportEngineType type,
			@RequestParam(name = "reportName", required = false) String reportName);
}
