/*
 * Exposes the inherited CRUD endpoints for GrupoCampo under the campos-dinamicos path and adds
 * nothing else.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.GrupoCampo;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/campos-dinamicos")
public class GrupoCampoResource extends CrudResource<GrupoCampo, Long> {
}
