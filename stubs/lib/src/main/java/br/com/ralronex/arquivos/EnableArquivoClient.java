// Stand-in for the maker's storage (arquivos) library: registers the ArquivoClient bean.
package br.com.ralronex.arquivos;

import br.com.ralronex.arquivos.config.ArquivoClientConfiguration;
import br.com.ralronex.client.EnableRalronexFeignClients;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
@Import(ArquivoClientConfiguration.class)
@EnableRalronexFeignClients
public @interface EnableArquivoClient {

}
