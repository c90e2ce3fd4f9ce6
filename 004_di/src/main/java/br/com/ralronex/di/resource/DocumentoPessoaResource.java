/*
 * Publishes the inherited generic CRUD endpoints of AbstractController for DocumentoPessoa
 * entities with Long ids under /rest/documentopessoas, adding nothing of its own.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.DocumentoPessoa;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/documentopessoas")
public class DocumentoPessoaResource extends AbstractController<DocumentoPessoa, Long> {

}
