// Stand-in for the maker's multitenant library: fills the tenant and header holders per request.
package br.com.ralronex.multitenant.config;

import br.com.ralronex.multitenant.context.HeaderContextHolder;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Tenant id: the tenant header, else the first label of a host under the platform domain
 * ("abc.oxy.plataforma.example" gives "abc"), else the fixed tenant of this installation.
 */
@RequiredArgsConstructor
public class TenantContextFilter extends OncePerRequestFilter {

	/**
	 * Name of the request header that, when not blank, names the tenant directly and wins over the
	 * host.
	 */
	private final String tenantHeader;
	private final String platformDomain;
	private final String fixedTenant;
	private final Optional<TenantLoader> tenantLoader;

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		// Each header is copied with its first value only, since getHeader returns one value per
		// name.
		Map<String, String> headers = new HashMap<>();
		for (String name : Collections.list(request.getHeaderNames())) {
			headers.put(name, request.getHeader(name));
		}
		HeaderContextHolder.setHeaders(headers);
		try {
			// A tenant is set only when an id is resolved. If the loader fails, loadOrDefault
			// falls back to a bare tenant.
			resolveTenantId(request).map(id -> TenantLoader.loadOrDefault(tenantLoader, id)).ifPresent(TenantContextHolder::setTenant);
			chain.doFilter(request, response);
		} finally {
			// Both holders are cleared after the chain, also on error, so a pooled thread does not
			// carry this request's tenant or headers into the next one.
			TenantContextHolder.clear();
			HeaderContextHolder.clear();
		}
	}

	private Optional<String> resolveTenantId(HttpServletRequest request) {
		String header = request.getHeader(tenantHeader);
		if (StringUtils.isNotBlank(header)) {
			return Optional.of(header.trim());
		}
		// A forwarded host header takes precedence over the server name.
		String host = StringUtils.defaultIfBlank(request.getHeader("x-forwarded-host"), request.getServerName());
		if (StringUtils.isNotBlank(host) && StringUtils.isNotBlank(platformDomain)) {
			// Keeps the first entry of a comma list and drops any port, so
			// abc.oxy.plataforma.example:8443, proxy.local becomes abc.oxy.plataforma.example.
			host = StringUtils.substringBefore(host.split(",")[0].trim(), ":");
			// indexOf('.') > 0 rejects a host that begins with a dot, such as the platform domain
			// itself.
			if (host.endsWith(platformDomain) && host.indexOf('.') > 0) {
				return Optional.of(host.substring(0, host.indexOf('.')));
			}
		}
		return Optional.ofNullable(StringUtils.trimToNull(fixedTenant));
	}
}
