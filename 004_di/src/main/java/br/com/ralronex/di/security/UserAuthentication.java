package br.com.ralronex.di.security;

import java.util.Collection;

import lombok.Generated;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class UserAuthentication implements Authentication {

    private final CustomUserDetails userDetails;

    private boolean authenticated = true;

    public UserAuthentication(CustomUserDetails userDetails) {
        this.userDetails = userDetails;
    }

    @Override
    public String getName() {
        return userDetails.getUsername();
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return userDetails.getAuthorities();
    }

    @Override
    public Object getCredentials() {
        return userDetails.getPassword();
    }

    @Override
    public CustomUserDetails getDetails() {
        return userDetails;
    }

    @Override
    public Object getPrincipal() {
        return userDetails;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @Override
    @Generated
    public String toString() {
        return "UserAuthentication(userDetails=" + this.getDetails() + ", authenticated=" + this.isAuthenticated() + ")";
    }
}
