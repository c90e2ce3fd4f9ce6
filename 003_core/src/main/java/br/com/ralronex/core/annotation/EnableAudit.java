package br.com.ralronex.core.annotation;

import br.com.ralronex.core.jpa.hibernate.envers.RevisionReader;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Switches on reading the Envers audit history (RevisionReader) of the @Audited entities.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(RevisionReader.class)
public @interface EnableAudit {
}
