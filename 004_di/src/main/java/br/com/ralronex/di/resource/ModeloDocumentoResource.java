/*
 * Adds DTO-based endpoints for document models to the inherited CRUD endpoints, covering report
 * listing, paged search, lookup by id, create and update. Each endpoint delegates straight to
 * ModeloDocumentoService, which it reaches through the narrowed getCrudService.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.core.resource.support.CrudResource;
import br.com.ralronex.di.domain.ModeloDocumento;
import br.com.ralronex.di.dto.ModeloDocumentoDTO;
import br.com.ralronex.di.service.ModeloDocumentoService;
import br.com.ralronex.oxy.repository.dto.ReportDTO;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@AllArgsConstructor
@RestController
@RequestMapping("/rest/modelo-documento")
public class ModeloDocumentoResource extends CrudResource<ModeloDocumento, Long> {

    /**
     * This cast exposes the DTO methods, and it fails if the inherited service is another type.
     */
    @Override
    public ModeloDocumentoService getCrudService() {
        return (ModeloDocumentoService) super.getCrudService();
    }
    
    @GetMapping("/findAll-report")
    public ResponseEntity<List<ReportDTO>> findAllReport(@RequestParam(value = "reportName", required = false, defaultValue = "") String reportName) {
        return ResponseEntity.ok(getCrudService().findAllReport(reportName));
    }

    @GetMapping("/findAll-dto")
    public ResponseEntity<Page<ModeloDocumentoDTO>> findAllDTO(@RequestParam(value = "search", required = false) String search, Pageable pageable) {
        return ResponseEntity.ok(getCrudService().findAllDTO(search, pageable));
    }

    @GetMapping("/findById-dto/{id}")
    public ResponseEntity<ModeloDocumentoDTO> findByIdDTO(@PathVariable("id") Long id) {
        return ResponseEntity.ok(getCrudService().findByIdDTO(id));
    }

    @PostMapping("/save-dto")
    public ResponseEntity<ModeloDocumentoDTO> saveDTO(@RequestBody @Valid ModeloDocumentoDTO modeloDocumento, Authentication authentication) {
        return ResponseEntity.ok(getCrudService().saveDTO(modeloDocumento, authentication));
    }

    /**
     * The id comes from the path and is passed separately from the body, so any id inside the DTO
     * is left to the service to reconcile.
     */
    @PutMapping("/update-dto/{id}")
    public ResponseEntity<ModeloDocumentoDTO> updateDTO(@RequestBody @Valid ModeloDocumentoDTO modeloDocumento, @PathVariable("id") Long id, Authentication authentication) {
        return ResponseEntity.ok(getCrudService().updateDTO(id, modeloDocumento, authentication));
    }

}
