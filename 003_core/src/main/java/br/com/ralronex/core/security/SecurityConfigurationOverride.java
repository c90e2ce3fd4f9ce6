package br.com.ralronex.core.security;

/**
 * Marks the application's own web security configuration.
 */
public interface SecurityConfigurationOverride {
}
