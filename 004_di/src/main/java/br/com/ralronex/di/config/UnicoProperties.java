/*
 * Binds unico settings with defaults. Because ignoreUnknownFields is false, any unrecognised key
 * under the prefix fails startup. getIdunico replaces the Lombok getter with a per-tenant
 * decision.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Properties bound under the {@code ralronex.unico} prefix.
 */
@Configuration
@ConfigurationProperties(prefix = "ralronex.unico", ignoreUnknownFields = false)
@Getter
@Setter
@ToString
public class UnicoProperties {

  private final static Long FAILED_LOGIN_ATTEMPTS = 3L;

  private Long failedLoginAttempts = FAILED_LOGIN_ATTEMPTS;

  private Boolean idunico = false;

  private Boolean cloud = false;

  private Boolean validateModulos = true;

  private Boolean validateStart = true;

  private UnicoRequestProperties requestLoggingProperties;

  private List<String> idunicoTenants = Collections.emptyList();

  public Boolean getIdunico() {
    // With tenants ["a","b"] and current tenant "b", the answer is true whatever idunico holds. An
    // empty list or no tenant falls back to the global flag.
    if (!idunicoTenants.isEmpty() && TenantContextHolder.hasTenant()) {
      return idunicoTenants.contains(TenantContextHolder.getTenantId().orElse(""));
    }
    return idunico;
  }
}
