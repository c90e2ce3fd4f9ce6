/*
 * Returns the DataType array supplied by DataType.getTipos at GET /api/data-type.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.enums.DataType;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/data-type")
public class DataTypeResource {

    @GetMapping
    public ResponseEntity<DataType[]> findAll() {
        // Uses getTipos rather than values(), so the response holds whatever selection and order
        // that method yields.
        return ResponseEntity.ok(DataType.getTipos());
    }
}
