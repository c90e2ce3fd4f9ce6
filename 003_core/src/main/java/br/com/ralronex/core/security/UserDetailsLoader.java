package br.com.ralronex.core.security;

import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * The application's user source; the JWT filter reloads the user of a token through it.
 */
public interface UserDetailsLoader extends UserDetailsService {
}
