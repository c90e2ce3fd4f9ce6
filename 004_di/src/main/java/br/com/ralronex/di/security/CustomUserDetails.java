/*
 * Holds the authenticated user of the unico registry as a Spring Security principal. All fields
 * are final except the password, which eraseCredentials clears once authentication is done.
 * Equality and hash code use only the username, so two instances with different ids or authorities
 * but the same username are equal. The constructor replaces a null authority collection with an
 * empty list and passes the authentication mode through UsuarioModoAutenticacao.orDefault.
 */
package br.com.ralronex.di.security;

import br.com.ralronex.di.domain.UsuarioModoAutenticacao;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.springframework.security.core.CredentialsContainer;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Usuário autenticado do cadastro único: além dos dados do UserDetails, o id do usuário e o modo
 * de autenticação. A senha (hash) não vai para o JSON nem para o toString.
 */
@Getter
@ToString(exclude = "password")
@EqualsAndHashCode(of = "username")
public class CustomUserDetails implements UserDetails, CredentialsContainer {

    private static final long serialVersionUID = 1L;

    private final String username;
    @JsonIgnore
    private String password;
    private final Long userId;
    private final boolean enabled;
    private final boolean accountNonExpired;
    private final boolean credentialsNonExpired;
    private final boolean accountNonLocked;
    private final UsuarioModoAutenticacao modoAutenticacao;
    private final Collection<? extends GrantedAuthority> authorities;

    public CustomUserDetails(String username, String password, long userId, boolean enabled, boolean accountNonExpired,
                             boolean credentialsNonExpired, boolean accountNonLocked, UsuarioModoAutenticacao modoAutenticacao,
                             Collection<? extends GrantedAuthority> authorities) {
        this.username = username;
        this.password = password;
        this.userId = userId;
        this.enabled = enabled;
        this.accountNonExpired = accountNonExpired;
        this.credentialsNonExpired = credentialsNonExpired;
        this.accountNonLocked = accountNonLocked;
        // orDefault decides the mode when none is given; UnicoAuthenticationProvider calls isLDAP
        // on the stored value.
        this.modoAutenticacao = UsuarioModoAutenticacao.orDefault(modoAutenticacao);
        // Copies into an unmodifiable list, so later changes to the caller's collection do not
        // reach this principal.
        this.authorities = authorities == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(authorities));
    }

    @Override
    public void eraseCredentials() {
        // After this call getPassword returns null for this instance.
        this.password = null;
    }
}
