package br.com.ralronex.core.metamodel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Restricts which (nested) properties enter the metamodel. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE })
public @interface ToModel {
	/** Properties (dotted paths allowed) that enter the model; empty means all. */
	String[] of() default {};

	String[] exclude() default {};
}
