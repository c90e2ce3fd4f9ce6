// Stand-in for the maker's redis library: RedisTemplate with text keys and JSON values.
package br.com.ralronex.redis;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(RedisTemplateConfiguration.class)
public @interface AutoConfigureRedis {

}
