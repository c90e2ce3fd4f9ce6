// Stand-in for the maker's console library: per-entity feature switches of the console.
package br.com.ralronex.console.client;

import br.com.ralronex.console.dto.Modulo;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(name = "console-feature-toggle", url = "${eureka-host:http://localhost:8761}/console-api/api/feature-toggles")
public interface FeatureToggleClient {

	@GetMapping("/{modulo}/{entidade}/{feature}")
	Boolean isFeatureEnabled(@PathVariable("modulo") Modulo modulo, @PathVariable("entidade") UUID idEntidadeConsole,
			@PathVariable("feature") String feature);
}
