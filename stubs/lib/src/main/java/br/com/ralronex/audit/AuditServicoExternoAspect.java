// Stand-in for the maker's audit library: logs each external service call with user, time and outcome.
package br.com.ralronex.audit;

import br.com.ralronex.audit.annotation.AuditServicoExterno;
import br.com.ralronex.multitenant.filter.TenantContextHolder;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

@Slf4j
@Aspect
public class AuditServicoExternoAspect {

	@Around("@annotation(audit)")
	public Object auditar(ProceedingJoinPoint joinPoint, AuditServicoExterno audit) throws Throwable {
		String usuario = Optional.ofNullable(SecurityContextHolder.getContext().getAuthentication())
				.map(Authentication::getName).orElse("anonimo");
		String tenant = TenantContextHolder.getTenantId().orElse("-");
		long inicio = System.currentTimeMillis();
		try {
			Object result = joinPoint.proceed();
			log.info("Serviço externo {} {} {} {}: usuário={} tenant={} duração={}ms sucesso", audit.servico(),
					audit.operacao(), audit.httpMethod(), audit.endpoint(), usuario, tenant,
					System.currentTimeMillis() - inicio);
			return result;
		} catch (Throwable ex) {
			log.warn("Serviço externo {} {} {} {}: usuário={} tenant={} duração={}ms erro={}", audit.servico(),
					audit.operacao(), audit.httpMethod(), audit.endpoint(), usuario, tenant,
					System.currentTimeMillis() - inicio, ex.toString());
			throw ex;
		}
	}
}
