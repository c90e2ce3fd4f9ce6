/*
 * Three POST endpoints under /rest/arquivoassinaturas, one per DTO type (carimbo, texto,
 * certificado A1). Each validates its body, hands the DTO to EnvelopeService.assinar and answers
 * 200 with no body.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.dto.assinatura.AssinaturaCarimboDTO;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaCertificadoA1DTO;
import br.com.ralronex.di.domain.dto.assinatura.AssinaturaTextoDTO;
import br.com.ralronex.di.service.EnvelopeService;

import java.io.IOException;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/arquivoassinaturas")
@AllArgsConstructor
public class ArquivoAssinaturaResource {

    private final EnvelopeService envelopeService;

    @PostMapping("/assinar-carimbo")
    public ResponseEntity<Void> assinarCarimbo(@Valid @RequestBody AssinaturaCarimboDTO dto) {
        // The assinar overload is picked at compile time from the parameter's declared DTO type,
        // so each endpoint reaches its own method.
        envelopeService.assinar(dto);
        return ResponseEntity.ok().build();
    }

    @PostMapping("/assinar-texto")
    public ResponseEntity<Void> assinarTexto(@Valid @RequestBody AssinaturaTextoDTO dto) {
        envelopeService.assinar(dto);
        return ResponseEntity.ok().build();
    }

    @PostMapping("/assinar-certificado")
    public ResponseEntity<Void> assinarCertificadoA1(@Valid @RequestBody AssinaturaCertificadoA1DTO dto) throws IOException {
        envelopeService.assinar(dto);
        return ResponseEntity.ok().build();
    }

}
