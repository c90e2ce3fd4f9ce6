/*
 * Meta-annotation for types that activates the SkipBatch validation group only while the
 * expression reports no batch job running, so that group's constraints apply outside batch runs.
 * The empty validatedBy gives it no validator of its own.
 */
package br.com.ralronex.di.validation;

import br.com.ralronex.core.validation.ConditionalValid;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@ConditionalValid(condition="T(br.com.ralronex.di.batch.job.BatchContextHolder).isRunning() == false",activateGroups = SkipBatch.class)
@Constraint(validatedBy = {})
public @interface SkipBatchValidation {

  // message, groups and payload are the members Bean Validation requires on every constraint
  // annotation.
  String message() default "";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

}
