/*
 * Declares a Feign client for the signer-api crypto endpoint; its base URL uses the eureka-host
 * property and defaults to localhost port 8761.
 */
package br.com.ralronex.signer.client.feign;

import br.com.ralronex.signer.dto.CryptoResultDTO;

import javax.validation.Valid;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign to provide encryption
 *
 */
@Validated
@FeignClient(name = "crypto", url = "${eureka-host:http://localhost:8761}/signer-api/api/crypto")
public interface CryptoFeign {

    /**
     * Posts the string as the request body to /encrypt and maps the reply to CryptoResultDTO.
     */
    @PostMapping("/encrypt")
    CryptoResultDTO encrypt(@Valid @RequestBody String data);
}
