/*
 * Hands one POST under /api/config on to UnicoConfigService, which prepares file migration for the
 * module named in the path.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.service.UnicoConfigService;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/config")
public class UnicoConfigResource {

    /**
     * Set once by constructor injection and never reassigned.
     */
    private final UnicoConfigService service;

    public UnicoConfigResource(UnicoConfigService service) {
        this.service = service;
    }

    /**
     * The module string goes to the service unchanged, and the response is an empty 200 once the
     * service returns; a service exception ends the call before that point.
     */
    @PostMapping("/preparar-migracao-arquivos/{modulo}")
    public ResponseEntity restoreRevision (@PathVariable("modulo") String modulo) {
        service.prepararMigracaoByModulo(modulo);
        return ResponseEntity.ok().build();
    }
}
