package br.com.ralronex.folhapagamento;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Registers the folha de pagamento Feign clients; authentication comes from the importing
 * configuration.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Documented
@EnableFeignClients(basePackages = "br.com.ralronex.folhapagamento.client")
public @interface EnableFolhaPagamentoClient {

}
