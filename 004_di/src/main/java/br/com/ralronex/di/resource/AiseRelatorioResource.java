/*
 * Read-only lookup of one AiseRelatorio by module and report number, returned as AiseRelatorioDTO
 * from GET /rest/aise/relatorio. Lombok's @AllArgsConstructor provides the constructor Spring uses
 * to inject the service.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.aise.AiseRelatorio;
import br.com.ralronex.di.service.aise.AiseRelatorioService;
import br.com.ralronex.unico.client.dto.AiseRelatorioDTO;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/aise/relatorio")
@AllArgsConstructor
public class AiseRelatorioResource {
    private final AiseRelatorioService aiseRelatorioService;

    @GetMapping
    public ResponseEntity<AiseRelatorioDTO> findRelatorio(@RequestParam(name = "modulo") Long modulo, @RequestParam(name = "relatorio") Long relatorio) {
        return ResponseEntity.ok(aiseRelatorioService.findByModuloAndRelatorio(modulo, relatorio)
                .map(AiseRelatorio::toDTO)
                .orElse(null));
    }

}
