package br.com.ralronex.core.security;

import java.util.Set;

/**
 * Every authority (resource name) the application knows.
 */
public interface AppSecurityService {

	Set<String> getAllAuthorities();
}
