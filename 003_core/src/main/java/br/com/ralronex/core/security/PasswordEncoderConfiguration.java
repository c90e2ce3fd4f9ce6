package br.com.ralronex.core.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Password hashing (BCrypt, 60 characters) shared by the login and by the code that writes
 * passwords outside Spring (Liquibase).
 */
@Configuration(proxyBeanMethods = false)
public class PasswordEncoderConfiguration {

	@Bean
	public PasswordEncoder passwordEncoder() {
		return getDefaultPasswordEncoder();
	}

	public PasswordEncoder getDefaultPasswordEncoder() {
		return new BCryptPasswordEncoder();
	}
}
