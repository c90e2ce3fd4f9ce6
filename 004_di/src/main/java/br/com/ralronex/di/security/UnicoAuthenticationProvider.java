/*
 * Wraps the DAO username and password flow, adding failed-attempt bookkeeping, a time-window check
 * and the LDAP hand-off. authenticate delegates to super.authenticate, which loads the user
 * through UnicoUserDetailsService and calls additionalAuthenticationChecks before the password is
 * compared. A BadCredentialsException bumps the counter and may turn into a LockedException
 * carrying the stored reason. On success the allowed-hours check runs first and only then is the
 * counter reset. A login refused for the time of day therefore keeps its earlier failure count.
 */
package br.com.ralronex.di.security;

import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.service.UsuarioService;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Autenticação por usuário e senha do cadastro único (unico.usuario). Conta as tentativas com
 * senha errada, bloqueando o usuário ao atingir ralronex.unico.failedLoginAttempts, e zera a
 * contagem no login bem-sucedido. Recusa o login fora dos horários de acesso do usuário. Usuários
 * com modo de autenticação LDAP são recusados aqui com LdapAuthenticationRequiredException, que
 * deixa o próximo provider (LDAP) tentar.
 */
@Slf4j
@Component
@Profile("!cloud")
public class UnicoAuthenticationProvider extends DaoAuthenticationProvider {

    private final UsuarioService usuarioService;

    /**
     * Gives the hour check and the counter reset their own programmatic transaction.
     */
    private final TransactionTemplate transactionTemplate;

    public UnicoAuthenticationProvider(UnicoUserDetailsService userDetailsService, PasswordEncoder passwordEncoder,
                                       @Lazy UsuarioService usuarioService, PlatformTransactionManager transactionManager) {
        setUserDetailsService(userDetailsService);
        setPasswordEncoder(passwordEncoder);
        this.usuarioService = usuarioService;
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        final String username = authentication.getName();
        final Authentication result;
        try {
            // The superclass loads the user, checks the account flags and then runs
            // additionalAuthenticationChecks below.
            result = super.authenticate(authentication);
        } catch (BadCredentialsException ex) {
            // Runs in its own transaction (UsuarioService), so the count is kept although the login fails.
            Usuario usuario = usuarioService.updateFailedLoginAttemptsByUsername(username);
            // A null result, such as an unknown username, skips the lock check and rethrows the
            // original exception.
            if (usuario != null && Boolean.TRUE.equals(usuario.getContaBloqueada())) {
                log.warn("Usuário {} bloqueado após tentativas de acesso com senha inválida.", username);
                throw new LockedException(usuario.getMotivoContaBloqueada(), ex);
            }
            throw ex;
        } catch (LockedException ex) {
            // Replaces the message with the stored lock reason; a missing or blank reason, or a
            // failed lookup, keeps the original message.
            throw new LockedException(motivoBloqueio(username).orElse(ex.getMessage()), ex);
        }

        // Boolean.TRUE.equals also treats a null result from the validator as not allowed.
        if (!Boolean.TRUE.equals(transactionTemplate.execute(status -> usuarioService.getValidator().checkHorariosByUsername(username)))) {
            throw new ForaHorarioPermitidoAuthenticationException(
                String.format("Acesso do usuário %s não permitido neste horário.", username));
        }

        // Reached only after the password and hour checks pass; for example, two failed attempts
        // followed by a good login leave the count at zero.
        transactionTemplate.executeWithoutResult(status -> usuarioService.clearFailedLoginAttemptsByUsername(username));
        return result;
    }

    @Override
    protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authentication) {
        // Runs before any password comparison, so an LDAP-mode user is refused without the local
        // password being checked.
        if (userDetails instanceof CustomUserDetails customUserDetails && customUserDetails.getModoAutenticacao().isLDAP()) {
            throw new LdapAuthenticationRequiredException(
                String.format("O usuário %s deve se autenticar pelo LDAP.", userDetails.getUsername()));
        }
        // Rejects a user with no stored password using the standard message, instead of passing
        // null to the password encoder in the superclass check.
        if (userDetails.getPassword() == null) {
            throw new BadCredentialsException(
                messages.getMessage("AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"));
        }
        super.additionalAuthenticationChecks(userDetails, authentication);
    }

    private Optional<String> motivoBloqueio(String username) {
        try {
            // A blank reason counts as absent.
            return Optional.ofNullable(usuarioService.getMotivoUsuarioBloqueado(username)).filter(motivo -> !motivo.isBlank());
        } catch (RuntimeException ex) {
            // Any runtime failure during the lookup is logged at debug and yields empty, so the
            // caller falls back to the original lock message.
            log.debug("Motivo do bloqueio do usuário {} não encontrado.", username, ex);
            return Optional.empty();
        }
    }
}
