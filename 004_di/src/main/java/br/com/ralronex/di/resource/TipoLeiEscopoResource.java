/*
 * Serves law scope types at /rest/tipoLeiEscopos through CrudResource bound to TipoLeiEscopo with
 * Long ids, plus one endpoint returning all records as TipoLeiEscopoDTO.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.TipoLeiEscopo;
import br.com.ralronex.unico.client.dto.TipoLeiEscopoDTO;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipoLeiEscopos")
public class TipoLeiEscopoResource extends CrudResource<TipoLeiEscopo, Long> {

	@GetMapping("/all")
	public ResponseEntity<List<TipoLeiEscopoDTO>> findAll() {
		// Reads every row from the inherited repository without paging and maps id, codigo,
		// descricao and the plurianual flag, in that constructor order; no rows gives an empty
		// list.
		return ResponseEntity.ok(getCrudService().getCrudRepository().findAll()
				.stream()
				.map(t -> new TipoLeiEscopoDTO(t.getId(), t.getCodigo(), t.getDescricao(), t.getPlurianual()))
				.collect(Collectors.toList()));
	}

}
