// Stand-in for the maker's audit library: marks a call to an external service.
package br.com.ralronex.audit.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.http.HttpMethod;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface AuditServicoExterno {

	String servico();

	String operacao();

	HttpMethod httpMethod();

	String endpoint();
}
