// Stand-in for the maker's multitenant library: per-request tenant/header holders and tenant DataSource hooks.
package br.com.ralronex.multitenant.config;

import br.com.ralronex.multitenant.domain.Tenant;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.multitenant.hook.HookException;
import br.com.ralronex.multitenant.hook.TenantAfterCreateDataSource;

import java.util.Optional;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.core.Ordered;

/**
 * One data source serves every tenant here: once the application is ready, the
 * TenantAfterCreateDataSource hooks run once for it, with the fixed tenant (if any) current.
 */
@Slf4j
@Configuration(proxyBeanMethods = false)
public class MultiTenantClientConfiguration {

	/**
	 * Defaults to empty, meaning no fixed tenant: the filter trims it to nothing and the hook
	 * runner skips setting a tenant.
	 */
	@Value("${ralronex.tenantId:}")
	private String fixedTenant;

	/**
	 * Registered only in servlet web applications. The filter also receives fixedTenant as its
	 * last fallback when neither the tenant header nor the host gives an id.
	 */
	@Bean
	@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
	public FilterRegistrationBean<TenantContextFilter> tenantContextFilter(
			@Value("${ralronex.multitenant.tenant-header:X-Tenant-ID}") String tenantHeader,
			@Value("${ralronex.multitenant.platform-domain:.plataforma.example}") String platformDomain,
			ObjectProvider<TenantLoader> tenantLoader) {
		// getIfAvailable gives null when there is no TenantLoader bean. That becomes an empty
		// Optional, so every resolved id then yields a bare active tenant.
		FilterRegistrationBean<TenantContextFilter> registration = new FilterRegistrationBean<>(
				new TenantContextFilter(tenantHeader, platformDomain, fixedTenant,
						Optional.ofNullable(tenantLoader.getIfAvailable())));
		// A low order value puts the filter near the front of the chain, so filters and
		// controllers that run after it already see the tenant and the headers.
		registration.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
		return registration;
	}

	@EventListener(ApplicationReadyEvent.class)
	public void runDataSourceHooks(ApplicationReadyEvent event) {
		var context = event.getApplicationContext();
		// orderedStream sorts the hooks by their order, and each hook is handed the data source
		// that the previous one returned.
		var hooks = context.getBeanProvider(TenantAfterCreateDataSource.class).orderedStream().toList();
		if (hooks.isEmpty()) {
			return;
		}
		DataSource dataSource = context.getBeanProvider(DataSource.class).getIfAvailable();
		if (dataSource == null) {
			return;
		}
		// The tenant already current on this thread is saved and put back in finally, so running
		// the hooks leaves the thread as it found it.
		Tenant previous = TenantContextHolder.getTenant();
		try {
			if (StringUtils.isNotBlank(fixedTenant)) {
				TenantContextHolder.setTenant(TenantLoader.loadOrDefault(
						context.getBeanProvider(TenantLoader.class).stream().findFirst(), fixedTenant.trim()));
			}
			for (TenantAfterCreateDataSource hook : hooks) {
				dataSource = hook.process(dataSource);
			}
		} catch (HookException ex) {
			// A HookException stops the remaining hooks and is only logged, so startup goes on.
			log.error("Falha ao executar hook do DataSource do tenant", ex);
		} finally {
			TenantContextHolder.setTenant(previous);
		}
	}
}
