/*
 * Two read endpoints under /rest/app: one echoes the authenticated principal, the other serializes
 * the injected AppParams bean as it stands.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.AppParams;
import br.com.ralronex.di.security.CustomUserDetails;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/app")
public class ApplicationResource {

    @Autowired
    private AppParams appParams;

    @GetMapping("/whoami")
    public ResponseEntity<CustomUserDetails> whoami(@AuthenticationPrincipal CustomUserDetails userDetails) {
        return ResponseEntity.ok(userDetails);
    }

    @GetMapping("/params")
    public ResponseEntity<AppParams> params() {
        return ResponseEntity.ok(appParams);
    }

}
