package br.com.ralronex.core.web.advice;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Property whitelist applied by FilterJsonResponseAdvice. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface JsonFilterFields {
	/** Dotted property paths kept in the JSON response. */
	String[] of();
}
