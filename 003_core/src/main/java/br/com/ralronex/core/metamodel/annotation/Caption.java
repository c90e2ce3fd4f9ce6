/*
 * Marks a field or getter with the label the metamodel loader uses as its caption, read at
 * runtime.
 */
package br.com.ralronex.core.metamodel.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Label of the field in the MetaModel. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface Caption {
	// A blank value counts as absent, and the loader falls back to the capitalized name.
	String value();
}
