/*
 * Serves /rest/modulos. Generic Modulo endpoints with Long ids come from AbstractController. The
 * endpoints added here either read static data from the Modulo types or delegate to ModuloService
 * to record a user's module access and to page module lists for two groups.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.Modulo;
import br.com.ralronex.di.resource.support.AbstractController;
import br.com.ralronex.di.service.ModuloService;
import br.com.ralronex.unico.client.dto.ModuloDTO;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/rest/modulos")
public class ModuloResource extends AbstractController<Modulo, Long> {
	
	@Autowired
	private ModuloService moduloService;
	
	/**
	 * The console DTO Modulo is written fully qualified because the simple name Modulo already
	 * means the imported domain class. The path segment goes to its valueOf, and that value's
	 * description is the plain-text body.
	 */
	@GetMapping(value = "/nome/{modulo}")
	public ResponseEntity<String> moduloName(@PathVariable("modulo")String modulo) {
		return ResponseEntity.ok(br.com.ralronex.console.dto.Modulo.valueOf(modulo).getDescricao());
	}
	
	 
	@RequestMapping(method = RequestMethod.GET, value = "/{modulo}/path")
	public ResponseEntity<String> moduloPath(@PathVariable("modulo") String modulo) {
		return ResponseEntity.ok(Modulo.getPathByModuloEnum(modulo));
	}
	
	@GetMapping("/{modulo}/updateDataAcesso")
	public ResponseEntity<LocalDateTime> updateDataAcesso(@PathVariable("modulo") String modulo) {
		// The user name comes from the Spring Security context, so the request must carry an
		// Authentication. The service gets that name and the module string and returns the
		// timestamp it records as the access date.
		String usuario = SecurityContextHolder.getContext().getAuthentication().getName();
		LocalDateTime updateDataAcesso = moduloService.updateSiscopLastLogin(usuario, modulo);
		return ResponseEntity.ok(updateDataAcesso);
	}
	
	/**
	 * Spring builds the Pageable from the page, size and sort query parameters. When search is
	 * absent it reaches the service as null.
	 */
	@GetMapping(value=("/aise"))
	public ResponseEntity<Page<ModuloDTO>> findModulosAise(Pageable pageable, @RequestParam(required = false) String search){
		return ResponseEntity.ok(moduloService.findModulosAise(search, pageable));
	}
	
	@GetMapping(value=("/oxy"))
	public ResponseEntity<Page<ModuloDTO>> findModulosOxy(Pageable pageable, @RequestParam(required = false) String search){
		return ResponseEntity.ok(moduloService.findModulosOxy(search, pageable));
	}

}
