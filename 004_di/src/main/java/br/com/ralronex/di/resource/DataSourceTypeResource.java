/*
 * Lists the DataSourceType constants at GET /api/datasource-type.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.datasource.DataSourceType;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/api/datasource-type"})
public class DataSourceTypeResource {

    @GetMapping
    public ResponseEntity<DataSourceType[]> findAll() {
        // values() builds a new array on each call, in the enum's declaration order, which is the
        // order of the response.
        return ResponseEntity.ok(DataSourceType.values());
    }

}
