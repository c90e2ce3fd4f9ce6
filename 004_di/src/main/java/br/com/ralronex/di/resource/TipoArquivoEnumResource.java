/*
 * Publishes the TipoArquivoEnum constants as DTOs at /rest/tipoarquivo.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.TipoArquivoDTO;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/tipoarquivo")
public class TipoArquivoEnumResource {

    @GetMapping
    public ResponseEntity<List<TipoArquivoDTO>> getTipoArquivo() {
        // Maps each constant, in declaration order, to a TipoArquivoDTO of its value, description
        // and metadata. values() returns a fresh array, so the list is rebuilt on each request.
        return ResponseEntity.ok(Arrays.asList(TipoArquivoEnum.values()).stream().map(e -> new TipoArquivoDTO(e.getValue(), e.getDescricao(), e.getMetadados())).collect(Collectors.toList()));
    }
}
