/*
 * Servlet filter that lets a request through unchanged unless the service reports an integration
 * user. For that user it checks, in order: that the token carries a tenant (401 otherwise); that
 * this tenant equals the current request tenant from TenantContextHolder (403 otherwise); and that
 * the path after the context path starts with /rest/geofileslinksdownload/ (403 otherwise). Only
 * when all three checks pass is the chain continued. Each rejection writes the error through
 * ResponseUtils with the shared ObjectMapper and stops there.
 */
package br.com.ralronex.di.security;

import br.com.ralronex.di.service.UsuarioLogadoUnicoService;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.multitenant.utils.ResponseUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Optional;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.web.filter.OncePerRequestFilter;

@AllArgsConstructor
@NoArgsConstructor
@Slf4j
public class IntegracaoGeoArquivoSecurityFilter extends OncePerRequestFilter {

	/**
	 * Both collaborators must be supplied through the all-args constructor before the filter runs,
	 * since doFilterInternal dereferences them on every request.
	 */
	private ObjectMapper objectMapper;
	private UsuarioLogadoUnicoService usuarioLogadoUnicoService;

	@Override
	protected void doFilterInternal(
			HttpServletRequest request,
			HttpServletResponse response,
			FilterChain chain) throws ServletException, IOException {

		if(!usuarioLogadoUnicoService.isUsuarioIntegracaoGeoArquivos()){
			chain.doFilter(request, response);
			return;
		}

		log.debug("Token identificado como usuário de integração do geo");
		Optional<String> tenantToken = usuarioLogadoUnicoService.getTenantIntegracaoGeoArquivos();
		if(tenantToken.isEmpty()) {
			log.error("Token de integração sem tenant");
			ResponseUtils.sendError(response, objectMapper, HttpStatus.UNAUTHORIZED, "Não foi possível identificar o tenant do token informado.");
			return;
		}


		// The tenant comes from thread-bound context, so tenant resolution must already have run
		// for this request. Calling equals on it requires that value to be non-null.
		String tenantRequisicao = TenantContextHolder.getCurrentTenantId();
		if(!tenantRequisicao.equals(tenantToken.get())){
			log.error("Token do geo do tenant {} tentando acessar dados do tenant {}", tenantToken.get(), tenantRequisicao);
			String mensagem = String.format("O token tem acesso ao tenant %s mas está tentando acessar dados do tenant %s.", tenantToken.get(), tenantRequisicao);
			ResponseUtils.sendError(response, objectMapper, HttpStatus.FORBIDDEN, mensagem);
			return;
		}

		// Example: context path /app and URI /app/rest/geofileslinksdownload/5 give
		// /rest/geofileslinksdownload/5, which passes. With an empty context path the URI is left
		// as is.
		String uriWithoutContextPath = request.getRequestURI().replace(request.getContextPath(), "");

		if(!uriWithoutContextPath.startsWith("/rest/geofileslinksdownload/")) {
			log.error("Token do tenant {} tentando acessar recursos que não são do GEO. Recurso acessado: {}", tenantToken.get(), request.getRequestURI());
			String mensagemFormatada = String.format("Esse token só tem permissão para acessar os recursos de geo-integracao-arquivo e está tentando acessar o recurso %s.", uriWithoutContextPath);
			ResponseUtils.sendError(response, objectMapper, HttpStatus.FORBIDDEN, mensagemFormatada);
			return;
		}

		chain.doFilter(request, response);
	}
}
