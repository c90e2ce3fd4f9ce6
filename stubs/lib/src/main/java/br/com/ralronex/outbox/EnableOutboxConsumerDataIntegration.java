// Stand-in for the maker's outbox library: switches on the outbox consumers' support beans.
package br.com.ralronex.outbox;

import br.com.ralronex.outbox.config.OutboxConsumerConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(OutboxConsumerConfiguration.class)
public @interface EnableOutboxConsumerDataIntegration {

}
