/*
 * Returns the CargoDTO for a person identified by CPF, at /rest/cargo/por-cpf/{cpf}, by passing
 * the path value to CargoService.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.service.CargoService;
import br.com.ralronex.unico.client.dto.CargoDTO;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/cargo")
@RequiredArgsConstructor
public class CargoResource {

    /**
     * Final and injected through the constructor that Lombok generates.
     */
    private final CargoService cargoService;

    @GetMapping(value = "/por-cpf/{cpf}")
    public ResponseEntity<CargoDTO> getCargoByCpf(@PathVariable String cpf) {
        // The CPF reaches the service as the exact path text, with no formatting or validation
        // applied here.
        return ResponseEntity.ok(cargoService.getCargoByCpf(cpf));
    }

}
