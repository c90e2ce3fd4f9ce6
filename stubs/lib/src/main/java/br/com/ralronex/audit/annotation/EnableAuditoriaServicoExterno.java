// Stand-in for the maker's audit library: switches on the audit of external service calls.
package br.com.ralronex.audit.annotation;

import br.com.ralronex.audit.AuditServicoExternoAspect;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@EnableAspectJAutoProxy
@Import(AuditServicoExternoAspect.class)
public @interface EnableAuditoriaServicoExterno {

}
