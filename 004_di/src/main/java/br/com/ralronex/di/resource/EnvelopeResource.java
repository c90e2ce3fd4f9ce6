/*
 * Exposes Envelope entities under /rest/envelopes through AbstractController with PUT, POST and
 * remove turned off, leaving only the other inherited operations.
 */
package br.com.ralronex.di.resource;

import br.com.ralronex.di.domain.shared.solicitacaoassinatura.Envelope;
import br.com.ralronex.di.resource.support.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/rest/envelopes")
public class EnvelopeResource extends AbstractController<Envelope, Long> {

    @Override
    public boolean disablePut() {
        // All three overrides return true unconditionally, with no dependence on state.
        return Boolean.TRUE;
    }

    @Override
    public boolean disablePost() {
        return Boolean.TRUE;
    }

    @Override
    public boolean disableRemove() {
        return Boolean.TRUE;
    }
}
