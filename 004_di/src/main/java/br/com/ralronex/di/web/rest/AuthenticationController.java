/*
 * Exposes login endpoints that turn a username and password into a signed JWT, plus an endpoint
 * that wraps a password into a prefixed hex string. authenticate first unwraps such a prefixed
 * password. For certain users it checks the credentials with Keycloak and gets a local Usuario
 * from the result. It then runs Spring Security's AuthenticationManager and stores the outcome in
 * the security context. The JWT is returned in two response headers and in the body, together with
 * the user's default entity when one exists; tokenAcesso produces the prefixed values that
 * authenticate accepts.
 */
package br.com.ralronex.di.web.rest;

import br.com.ralronex.core.domain.AuthenticationDetails;
import br.com.ralronex.core.security.jwt.TokenGenerator;
import br.com.ralronex.core.utils.Cipher;
import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.service.KeycloakAuthService;
import br.com.ralronex.di.service.UsuarioService;
import br.com.ralronex.unico.client.dto.LoginDTO;
import br.com.ralronex.unico.client.dto.TipoUsuarioEnumDTO;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.BooleanUtils;
import org.keycloak.common.VerificationException;
import org.keycloak.representations.AccessTokenResponse;
import org.springframework.context.annotation.Profile;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Profile("!cloud")
public class AuthenticationController {
  /**
   * Marks a password produced by tokenAcesso; authenticate strips it and XOR-decodes the remaining
   * hex.
   */
  public static final String TOKEN_PREFIX = "token:";
  @Inject
  private KeycloakAuthService keycloakService;
  @Inject
  private TokenGenerator tokenGenerator;
  @Inject
  private AuthenticationManager authenticationManager;
  @Inject
  private UsuarioService usuarioService;

  /**
   * Authenticates a user against the local database, or first against Keycloak for internal users. On success the JWT is
   * returned in the body and in the "Authorization" and "X-AUTH-TOKEN" headers.
   *
   * @param loginDTO which encapsulates username and password with "username" and "password" JSON members
   * @return the ResponseEntity with status 200 (OK) and with body the JWT token
   */
  @RequestMapping(value = "/api/authenticate", method = RequestMethod.POST)
  public ResponseEntity<AuthenticationDetails> authenticate(@Valid @RequestBody LoginDTO loginDTO,
                                                            HttpServletResponse response) throws VerificationException {
    // A prefixed password is replaced by its decoded form so every later step sees the plain
    // value; other passwords pass through unchanged.
    if (loginDTO.getPassword().startsWith(TOKEN_PREFIX)) {
      loginDTO.setPassword(Cipher.xorDecodeHex(loginDTO.getPassword().substring(TOKEN_PREFIX.length())));
    }

    // Users of type RALRONEX, or whose username ends with the fixed domain suffix, are checked by
    // Keycloak first. The username is then swapped for the stored Usuario's name so the local
    // check below finds that user.
    if (TipoUsuarioEnumDTO.RALRONEX.equals(loginDTO.getTipo()) || loginDTO.getUsername().endsWith("@corp.example")) {
      AccessTokenResponse tokenResponse = keycloakService.auth(loginDTO);
      Usuario usuario = usuarioService.addUserByKeycloakLdap(tokenResponse, loginDTO);
      loginDTO.setUsername(usuario.getUsuario());
    }

    // The username is lower-cased with the default locale. A failed check throws out of
    // authenticate, so no token or header is produced.
    UsernamePasswordAuthenticationToken authenticationToken =
            new UsernamePasswordAuthenticationToken(loginDTO.getUsername().toLowerCase(Locale.getDefault()), loginDTO.getPassword());

    Authentication authentication = this.authenticationManager.authenticate(authenticationToken);
    SecurityContextHolder.getContext().setAuthentication(authentication);
    // A null rememberMe counts as false.
    boolean rememberMe = BooleanUtils.isTrue(loginDTO.isRememberMe());
    String jwt = tokenGenerator.createToken(authentication, rememberMe);
    // Headers carry the token with the Bearer prefix, while the body holds the bare JWT.
    String token = "Bearer " + jwt;

    response.addHeader("Authorization", token);
    response.addHeader("X-AUTH-TOKEN", token);

    // The lookup uses the possibly swapped but not lower-cased username.
    Optional<Entidade> entidadePadrao = usuarioService.getEntidadePadraoUsuario(loginDTO.getUsername());

    AuthenticationDetails.AuthenticationDetailsBuilder authenticationDetails = AuthenticationDetails.builder().token(jwt);
    // Without a default entity the body holds only the token and no entity headers are added.
    if (entidadePadrao.isPresent()) {
      addDefaultHeaders(entidadePadrao.get(), response);
      authenticationDetails.entidade(entidadePadrao.get().getId()).nomeEntidade(entidadePadrao.get().getNome());
    }

    return ResponseEntity.ok(authenticationDetails.build());
  }

  /**
   * @see AuthenticationController#authenticate(br.com.ralronex.unico.client.dto.LoginDTO, javax.servlet.http.HttpServletResponse)
   */
  @RequestMapping(value = "/rest/login", method = RequestMethod.POST)
  public ResponseEntity<?> login(@Valid @RequestBody LoginDTO loginDTO, HttpServletResponse response) throws VerificationException {
    // Alias of authenticate under a second path.
    return authenticate(loginDTO, response);
  }

  @RequestMapping(value = "/rest/token-acesso", method = RequestMethod.POST)
  public ResponseEntity<?> tokenAcesso(@Valid @RequestBody LoginDTO loginDTO) {
    // Only the password is read; the returned token value can be sent back as a password to either
    // login endpoint.
    return ResponseEntity.ok(Map.of("token", TOKEN_PREFIX + Cipher.xorEncodeHex(loginDTO.getPassword())));
  }

  /**
   * Adds the entity id as text and its name as headers, matching the entidade and nomeEntidade
   * fields of the body.
   */
  private void addDefaultHeaders(Entidade entidadePadrao, HttpServletResponse response) {
    response.addHeader("ENTIDADE", entidadePadrao.getId().toString());
    response.addHeader("ENTIDADE_NOME", entidadePadrao.getNome());
  }
}
