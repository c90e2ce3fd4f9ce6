/*
 * Exposes RamoAtividade records with Long ids under /rest/ramoatividades; the class body is empty,
 * so every endpoint and rule comes from AbstractController.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.RamoAtividade;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/ramoatividades")
public class RamoAtividadeResource extends AbstractController<RamoAtividade,Long> {

}
