/*
 * Serves the generic CRUD endpoints for Cnae, with Long ids, at /rest/cnaes, with no additions to
 * AbstractController.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Cnae;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/cnaes")
public class CnaeResource extends AbstractController<Cnae, Long> {

}
