/*
 * Returns every constant of the Method enum, in declaration order, as a JSON array; the list comes
 * only from the enum and needs no lookup.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.enums.Method;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/methods")
public class MethodResource {

    @GetMapping
    public ResponseEntity<Method[]> findAll() {
        return ResponseEntity.ok(Method.values());
    }
}
