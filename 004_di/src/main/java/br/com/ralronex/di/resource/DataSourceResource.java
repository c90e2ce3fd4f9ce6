/*
 * Serves GET /api/datasource/consultar/{queryId}, passing the query id and Spring's paging request
 * to DataSourceService and returning its page unchanged with status 200.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.query.QueryResult;
import br.com.ralronex.di.service.DataSourceService;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/api/datasource"})
@AllArgsConstructor
public class DataSourceResource {

    // Set through the constructor Lombok generates from all fields, which Spring uses for
    // injection.
    private DataSourceService dataSourceService;

    @GetMapping("/consultar/{queryId}")
    public ResponseEntity<Page<List<QueryResult>>> consultar(@PathVariable Long queryId, Pageable pageable) {
        // Each element of the page is itself a list of QueryResult, so one page entry groups
        // several results.
        Page<List<QueryResult>> consultar = dataSourceService.consultar(queryId, pageable);
        return ResponseEntity.ok(consultar);
    }

}
