/*
 * Serves law document types at /rest/tipoLeiDocumentos, taking its CRUD handling from CrudResource
 * bound to TipoLeiDocumento with Long ids, and adds one read-only endpoint that returns all
 * records as TipoLeiDocumentoDTO.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.TipoLeiDocumento;
import br.com.ralronex.unico.client.dto.TipoLeiDocumentoDTO;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipoLeiDocumentos")
public class TipoLeiDocumentoResource extends CrudResource<TipoLeiDocumento, Long> {

	@GetMapping("/all")
	public ResponseEntity<List<TipoLeiDocumentoDTO>> findAll() {
		// Loads every row through the inherited service's repository, with no paging or filter,
		// and copies id, codigo and descricao into each DTO; an empty table yields 200 with an
		// empty list.
		return ResponseEntity.ok(getCrudService().getCrudRepository().findAll()
				.stream()
				.map(t -> new TipoLeiDocumentoDTO(t.getId(), t.getCodigo(), t.getDescricao()))
				.collect(Collectors.toList()));
	}

}
