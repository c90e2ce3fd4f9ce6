package br.com.ralronex.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Fills a null field from a database sequence before the entity is persisted (and, with
 * applyOnMerge, before it is merged). Without sequenceName the sequence is s_&lt;table&gt;; the
 * name may hold #{...} placeholders evaluated on the object that holds the field (the entity, or its embedded id or embedded object). schema is the logical schema
 * (unico, aise, ...); by default the one of the entity's table.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EloSequence {

	String sequenceName() default "";

	String schema() default "";

	boolean applyOnMerge() default false;

	/**
	 * Columns whose values the sequence name depends on; such per-key sequences are created on
	 * first use.
	 */
	String keyFields() default "";
}
