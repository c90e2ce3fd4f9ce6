package br.com.ralronex.signer.client.feign;

import br.com.ralronex.signer.dto.EnvelopeCreatedDTO;
import br.com.ralronex.signer.dto.EnvelopeDTO;

import java.util.UUID;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign to create, resend and cancel envelope
 *
 */
@Validated
@FeignClient(name = "envelope", url = "${eureka-host:http://localhost:8761}/signer-api/api/envelope")
public interface EnvelopeFeign {

    /**
     * Create a new envelope
     *
     * @param envelope Envelope to be saved
     * @return Data of new envelope
     */
    @PostMapping("/create")
    EnvelopeCreatedDTO create(@Valid @RequestBody EnvelopeDTO envelope);

    /**
     * Resend an envelope
     *
     * @param envelopeId ID of envelope
     */
    @PostMapping("/{envelopeId}/resend")
    void resend(@PathVariable("envelopeId") UUID envelopeId);

    /**
     * Cancel an envelope
     *
     * @param envelopeId Envelope id
     */
    @PutMapping("/{id}/cancel")
    void cancelEnvelope(@PathVariable("id") UUID envelopeId);
}
