package br.com.ralronex.core.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When the SpEL condition, evaluated on the bean, is true, the listed validation groups are
 * validated as well. Usable directly on an entity or as a meta-annotation.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.ANNOTATION_TYPE })
public @interface ConditionalValid {

	String condition();

	Class<?>[] activateGroups();
}
