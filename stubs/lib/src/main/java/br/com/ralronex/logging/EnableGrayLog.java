// Stand-in for the maker's logging library: sends the application log to Graylog (GELF).
package br.com.ralronex.logging;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(GrayLogConfiguration.class)
public @interface EnableGrayLog {

}
