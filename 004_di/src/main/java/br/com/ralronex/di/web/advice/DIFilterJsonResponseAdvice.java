/*
 * Registers the core module's JSON response filtering advice for this application's controllers.
 */
package br.com.ralronex.di.web.advice;

import br.com.ralronex.core.web.advice.FilterJsonResponseAdvice;

import org.springframework.web.bind.annotation.ControllerAdvice;

@ControllerAdvice
public class DIFilterJsonResponseAdvice extends FilterJsonResponseAdvice {
}
