package br.com.ralronex.di;

import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * Cadastro único: starts the service. Library beans come in through the {@code @Enable...}
 * annotations of the {@code di.config} classes, so only {@code br.com.ralronex.di} is scanned.
 */
@SpringBootApplication(scanBasePackages = "br.com.ralronex.di")
@EnableBatchProcessing
@EnableAsync
public class UnicoApplication {

	public static void main(String[] args) {
		SpringApplication.run(UnicoApplication.class, args);
	}
}
