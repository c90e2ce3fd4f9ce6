/*
 * Declares a Bean Validation constraint for CNPJ strings, implemented by the nested Validator.
 */
package br.com.ralronex.core.validator;

import br.com.ralronex.core.utils.CpfCnpjUtils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * Valid CNPJ (numeric or alphanumeric, with or without punctuation); blank values pass.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Constraint(validatedBy = Cnpj.Validator.class)
public @interface Cnpj {

	String message() default "CNPJ inválido";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	class Validator implements ConstraintValidator<Cnpj, String> {
		@Override
		public boolean isValid(String value, ConstraintValidatorContext context) {
			// Null, empty and whitespace-only values pass, so requiring a value is left to other
			// constraints; anything else must have fourteen characters after punctuation is
			// removed and both check digits right.
			return value == null || value.trim().isEmpty() || CpfCnpjUtils.isValidCnpj(value);
		}
	}
}
