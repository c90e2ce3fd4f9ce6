/*
 * Restricts integration tokens to their own tenant and to integration endpoints. When the token
 * carries no integration tenant, the request passes untouched. Otherwise the tenant must equal the
 * current tenant context and the path must start with /api/integracoes/, or a 403 JSON error is
 * written and the chain stops.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.di.utils.SecurityUtils;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.multitenant.utils.ResponseUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.web.filter.OncePerRequestFilter;

@Slf4j
@RequiredArgsConstructor
public class IntegracoesCadastroUnicoSecurityFilter extends OncePerRequestFilter {

  private static final String URI_AUTHORIZED = "/api/integracoes/";

  private final ObjectMapper objectMapper;

  @Override
  protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {

    // With no tenant in context the value is empty, which never equals a non-blank token tenant,
    // so such requests get 403.
    final String currentTenantId = TenantContextHolder.getTenantId().orElse("");
    final String tokenTenant = SecurityUtils.getTenantIntegracaoRequerimento();
    // A blank or null integration tenant means an ordinary token, so none of the checks below
    // apply.
    if (StringUtils.isBlank(tokenTenant)) {
      // token não é de um usuario de integracao
      filterChain.doFilter(request, response);
      return;
    }

    final boolean sameTenant = currentTenantId.equals(tokenTenant);
    if (!sameTenant) {
      final String mensagemFormatada = "Você não tem permissão para acessar os recursos desse cliente.";
      ResponseUtils.sendError(response, objectMapper, HttpStatus.FORBIDDEN, mensagemFormatada);
      return;
    }

    log.debug("Token identificado como usuário de integração no cadastro único");
    // Example: context path "/app" and URI "/app/api/integracoes/x" give "/api/integracoes/x",
    // which passes, while "/app/api/outros" is refused. An empty context path leaves the URI
    // unchanged.
    final String urlWithoutContextPath = request.getRequestURI().replace(request.getContextPath(), "");
    if (!urlWithoutContextPath.startsWith(URI_AUTHORIZED)) {
      final String mensagemFormatada = "Esse token só tem permissão para acessar os recursos de integrações. Consulte a documentação.";
      ResponseUtils.sendError(response, objectMapper, HttpStatus.FORBIDDEN, mensagemFormatada);
      return;
    }

    filterChain.doFilter(request, response);
  }
}
