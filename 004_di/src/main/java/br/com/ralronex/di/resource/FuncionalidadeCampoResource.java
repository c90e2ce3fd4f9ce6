/*
 * Returns the FuncionalidadeCampo values of one module at GET
 * /rest/funcionalidades/{codigoModulo}.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.unico.client.domain.FuncionalidadeCampo;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/funcionalidades")
public class FuncionalidadeCampoResource {

	@GetMapping("/{codigoModulo}")
	public ResponseEntity<List<EnumValue<FuncionalidadeCampo, String>>> getFuncionalidadeCampoByModulo(@PathVariable String codigoModulo){
	  // Filtering happens in FuncionalidadeCampo.getValuesByCodigoModulo; codigoModulo is passed
	  // exactly as it arrives in the path.
	  return ResponseEntity.ok(FuncionalidadeCampo.getValuesByCodigoModulo(codigoModulo));
  }

}
