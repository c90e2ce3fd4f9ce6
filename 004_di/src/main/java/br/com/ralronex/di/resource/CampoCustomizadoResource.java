/*
 * Serves the generic CRUD endpoints for CampoCustomizado, with Long ids, at
 * /rest/campocustomizados, adding nothing to AbstractController.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.CampoCustomizado;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/campocustomizados")
public class CampoCustomizadoResource extends AbstractController<CampoCustomizado, java.lang.Long> {

}
