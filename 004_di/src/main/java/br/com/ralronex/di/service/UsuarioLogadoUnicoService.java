/*
 * Works out the current user from the Keycloak security context stored as a request attribute, so
 * each lookup depends on a request being bound to the calling thread. getSecurityContext reads
 * that attribute, getAccessToken takes its token, and the other methods read the subject, realm
 * roles or custom claims from that token. getUsuarioLogado and getPermissoesUsuario throw
 * UsuarioNaoLogadoException when there is no token, then call the user client with the subject
 * parsed as a UUID. The remaining methods fall back to defaults instead of throwing. No state is
 * held apart from the three injected collaborators.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.console.client.ConsoleClient;
import br.com.ralronex.console.client.UsuarioClient;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.console.dto.RolesUsuarioDTO;
import br.com.ralronex.console.dto.UsuarioDTO;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.UsuarioLogado;
import br.com.ralronex.di.exception.UsuarioNaoLogadoException;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.keycloak.KeycloakSecurityContext;
import org.keycloak.representations.AccessToken;
import org.keycloak.representations.JsonWebToken;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

@RequiredArgsConstructor
public class UsuarioLogadoUnicoService implements UsuarioLogadoService {

    private static final String SYSTEM_USER = "system_user";

    /**
     * Realm role whose presence marks the token as an integration client in
     * isUsuarioIntegracaoOutrosSistemas.
     */
    private static final String ROLE_SERVICE_ACCOUNT = "service_account";

    private final ConsoleClient consoleClient;

    private final EntidadeService entidadeService;

    private final UsuarioClient usuarioClient;

    @Override
    public UsuarioLogado getUsuarioLogado() {
        // A missing token fails here before any remote call, and the subject must be a UUID string
        // or UUID.fromString throws IllegalArgumentException.
        final AccessToken accessToken = this.getAccessToken().orElseThrow(UsuarioNaoLogadoException::new);
        final UsuarioDTO usuarioSistema = this.usuarioClient.findUsuarioById(UUID.fromString(accessToken.getSubject()));
        // Fields are copied one by one from the remote user DTO, and both cpf and username take
        // the DTO's username.
        final UsuarioLogado usuarioLogado = new UsuarioLogado();
        usuarioLogado.setId(usuarioSistema.getId());
        usuarioLogado.setAtivo(usuarioSistema.getAtivo());
        usuarioLogado.setCpf(usuarioSistema.getUsername());
        usuarioLogado.setUsername(usuarioSistema.getUsername());
        usuarioLogado.setNome(usuarioSistema.getNome());
        usuarioLogado.setSobrenome(usuarioSistema.getSobrenome());
        usuarioLogado.setEmail(usuarioSistema.getEmail());
        usuarioLogado.setNomeCompleto(usuarioSistema.getNomeCompleto());
        return usuarioLogado;
    }

    @Override
    public String getIdUsuarioLogado() {
        // Returns the token subject, and "system_user" when there is no request or
        // token.
        return getAccessToken().map(JsonWebToken::getSubject).orElse(SYSTEM_USER);
    }

    @Override
    public RolesUsuarioDTO getPermissoesUsuario() {
        // The token is checked first. The logged-in entity must then be linked to a console
        // entity, because roles are looked up by that console entity for the OXY_UNICO module.
        final AccessToken accessToken = this.getAccessToken().orElseThrow(UsuarioNaoLogadoException::new);
        final Entidade entidadeLogada = this.entidadeService.getObjetoEntidadeLogada();
        // With no console link the message carries the entity's id and name, e.g. id 7 and name
        // "Centro" give "A entidade 7 - Centro não possuí vinculo…".
        if (Objects.isNull(entidadeLogada.getEntidadeConsole())) {
            throw new IllegalStateException(
                    String.format(
                            "A entidade %d - %s não possuí vinculo com a entidade do OXY " +
                                    "Console. Entre em contato com a Exemplo Software.",
                            entidadeLogada.getId(),
                            entidadeLogada.getNome()
                    )
            );
        }
        return this.usuarioClient.findAllRolesByUsuarioAndEntidadeAndModulo(
                UUID.fromString(accessToken.getSubject()),
                entidadeLogada.getEntidadeConsole(),
                Modulo.OXY_UNICO
        );
    }

    /**
     * Empty when no request is bound to the thread, when the request has no Keycloak context
     * attribute, or when that context has no token, because Optional.map turns each null into
     * empty.
     */
    public Optional<AccessToken> getAccessToken() {
        return getSecurityContext().map(KeycloakSecurityContext::getToken);
    }

    private static Optional<KeycloakSecurityContext> getSecurityContext() {
        // The context is read from request scope under the class's fully qualified name, and the
        // cast throws ClassCastException if an object of another type is stored under that key.
        return Optional.ofNullable(RequestContextHolder.getRequestAttributes()).map(requestAttributes -> (KeycloakSecurityContext) requestAttributes.getAttribute(KeycloakSecurityContext.class.getName(), RequestAttributes.SCOPE_REQUEST));
    }

    /**
     * True only when the "integracao-geo-arquivos" claim exists and its string form is "true" in
     * any letter case. Any other value, a missing claim or no token yields FALSE.
     */
    public Boolean isUsuarioIntegracaoGeoArquivos() {
        return getSecurityContext().map(KeycloakSecurityContext::getToken)
                .map(JsonWebToken::getOtherClaims)
                .map(claims -> claims.get("integracao-geo-arquivos"))
                .map(Object::toString)
                .map(Boolean::parseBoolean)
                .orElse(Boolean.FALSE);
    }

    /**
     * Gives the tenant claim's toString value, or empty when there is no token or no such claim.
     */
    public Optional<String> getTenantIntegracaoGeoArquivos() {
        return getSecurityContext().map(KeycloakSecurityContext::getToken)
                .map(JsonWebToken::getOtherClaims)
                .map(claims -> claims.get("integracao-geo-arquivos-tenant"))
                .map(Object::toString);
    }

    /**
     * A token with no realm access section, or without the service_account role, counts as not an
     * integration account, and so does the absence of a token.
     */
    @Override
    public Boolean isUsuarioIntegracaoOutrosSistemas() {
        return getAccessToken().map(AccessToken::getRealmAccess)
                .map(access -> access.isUserInRole(ROLE_SERVICE_ACCOUNT))
                .orElse(Boolean.FALSE);
    }
}
