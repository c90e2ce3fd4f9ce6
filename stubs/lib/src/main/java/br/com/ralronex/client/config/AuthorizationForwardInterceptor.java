// Stand-in for the maker's Feign client library: passes the caller's bearer token and tenant on to the remote service.
package br.com.ralronex.client.config;

import br.com.ralronex.multitenant.filter.TenantContextHolder;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Optional;
import java.util.function.Supplier;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Adds Authorization (the incoming request's, else the fallback token) and X-Tenant-ID, unless the
 * request already carries them, so it may run more than once on one call.
 */
public class AuthorizationForwardInterceptor implements RequestInterceptor {

	public static final String TENANT_HEADER = "X-Tenant-ID";

	private final Supplier<Optional<String>> fallbackToken;

	public AuthorizationForwardInterceptor(Supplier<Optional<String>> fallbackToken) {
		this.fallbackToken = fallbackToken;
	}

	@Override
	public void apply(RequestTemplate template) {
		if (!template.headers().containsKey(HttpHeaders.AUTHORIZATION)) {
			Optional<String> authorization = currentRequest().map(r -> r.getHeader(HttpHeaders.AUTHORIZATION))
					.filter(StringUtils::isNotBlank);
			if (authorization.isEmpty()) {
				authorization = fallbackToken.get().map(token -> "Bearer " + token);
			}
			authorization.ifPresent(value -> template.header(HttpHeaders.AUTHORIZATION, value));
		}
		if (!template.headers().containsKey(TENANT_HEADER)) {
			TenantContextHolder.getTenantId().ifPresent(tenant -> template.header(TENANT_HEADER, tenant));
		}
	}

	private static Optional<HttpServletRequest> currentRequest() {
		return Optional.ofNullable(RequestContextHolder.getRequestAttributes())
				.filter(ServletRequestAttributes.class::isInstance)
				.map(attributes -> ((ServletRequestAttributes) attributes).getRequest());
	}
}
