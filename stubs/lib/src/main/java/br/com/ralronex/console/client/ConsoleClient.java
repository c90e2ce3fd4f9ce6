// Stand-in for the maker's console library: tenant configuration kept by the console.
package br.com.ralronex.console.client;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.multitenant.domain.Tenant;

import java.util.Optional;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "console-tenant", url = "${eureka-host:http://localhost:8761}/console-api/api/tenants", decode404 = true)
public interface ConsoleClient {

	/**
	 * Empty when the console does not know the tenant (404).
	 */
	@GetMapping("/{tenantId}/config")
	Optional<Tenant> getTenantConfig(@PathVariable("tenantId") String tenantId, @RequestParam("modulo") Modulo modulo);
}
