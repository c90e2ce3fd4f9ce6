/*
 * Lists every QueryOperator constant in one GET endpoint so clients can offer the available
 * operators.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.enums.QueryOperator;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.ResponseEntity.ok;

@RestController
@RequestMapping("/api/query-operator")
public class QueryOperatorResource {

  @GetMapping
  public ResponseEntity<QueryOperator[]> findAll() {
    // values() returns a new array holding all constants in declaration order, so the response
    // follows the order in which the enumeration declares them.
    return ok(QueryOperator.values());
  }
}
