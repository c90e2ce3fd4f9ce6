/*
 * Serves the generic CRUD endpoints for Banco and adds a lookup of a bank by its numeric code.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Banco;
import br.com.ralronex.di.repository.Bancos;
import br.com.ralronex.di.resource.support.AbstractController;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/bancos")
@RequiredArgsConstructor
public class BancoResource extends AbstractController<Banco, Long> {

    private final Bancos bancos;

    @GetMapping("/codigo/{codigo}")
    public ResponseEntity<Banco> findByCodigo(@PathVariable("codigo") Long codigo) {
        // Whatever findByCodigo returns is wrapped in a 200 response, even a null.
        return ResponseEntity.ok(bancos.findByCodigo(codigo));
    }
}
