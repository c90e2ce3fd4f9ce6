package br.com.ralronex.di.config;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.unico.client.dto.ArquivoResponseDTO;
import br.com.ralronex.unico.client.dto.ErrorResponse;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.info.License;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.security.SecurityRequirement;
import io.swagger.v3.oas.models.security.SecurityScheme;

import lombok.extern.log4j.Log4j2;

import org.springdoc.core.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@Log4j2
public class SwaggerConfiguration {

    /**
     * The same key both registers the scheme in the components and names it in the global security
     * requirement. The two uses must match or the requirement points at no scheme.
     */
    private static final String SECURITY_SCHEME_NAME = "Bearer_Authentication";

    /**
     * Each example schema uses a freshly constructed instance, so the examples show whatever the
     * no-argument constructors of Pessoa, ErrorResponse and ArquivoResponseDTO leave in their
     * fields.
     */
    @Bean
    public OpenAPI customOpenAPI() {
                return new OpenAPI()
                                .components(new Components()
                                                .addSchemas("PessoaDTO",
                                                                new ObjectSchema().type("PessoaDTO")
                                                                                .example(new Pessoa()))
                                                .addSchemas("ErrorResponse", new ObjectSchema().type("ErrorResponse")
                                                                .example(new ErrorResponse()))
                                                .addSchemas("ArquivoResponseDTO",
                                                                new ObjectSchema().type("ArquivoResponseDTO")
                                                                                .example(new ArquivoResponseDTO()))
                                                .addSecuritySchemes(SECURITY_SCHEME_NAME, createOAuthScheme()))
                                .addSecurityItem(new SecurityRequirement().addList(SECURITY_SCHEME_NAME))
                                .info(new Info().title("Manual de Integração REST - Cadastro Único")
                                                .version("1.0")
                                                .description("End-points para integração dos sistemas Exemplo.")
                                                .license(new License()
                                                                .name("Apache License Version 2.0")
                                                                .url("https://www.apache.org/licenses/LICENSE-2.0"))
                                                .contact(new Contact()
                                                                .name("Exemplo Software")
                                                                .url("http://www.exemplo.example")
                                                                .email("contato@exemplo.example")));
    }

    // integrações
    @Bean
    public GroupedOpenApi configurationIntegracoes() {
        return GroupedOpenApi.builder()
                        .group("01integracoes")
                        .displayName("01 - Integrações")
                        .packagesToScan("br.com.ralronex.di.resource",
                                        "br.com.ralronex.unico.client.dto",
                                        "br.com.ralronex.di.resource.dto")
                        .pathsToMatch("/api/integracoes/**")
                        .build();
    }

    // georeferenciamento arquivos
    @Bean
    public GroupedOpenApi configurationGeoreferenciamentoArquivos() {
        return GroupedOpenApi.builder()
                        .group("02georeferenciamento")
                        .displayName("02 - Georeferenciamento Arquivos")
                        .packagesToScan("br.com.ralronex.di.resource",
                                        "br.com.ralronex.di.resource.dto")
                        .pathsToMatch("/**",
                                        "/rest/geofileslinksdownload/**")
                        .pathsToExclude("/api/integracoes/**")
                        .build();
    }

    /**
     * HTTP type with scheme "bearer" tells documentation clients to send the token in an
     * Authorization: Bearer header. bearerFormat "JWT" serves only as a descriptive hint.
     */
    private SecurityScheme createOAuthScheme() {
        return new SecurityScheme().type(SecurityScheme.Type.HTTP)
                        .scheme("bearer")
                        .bearerFormat("JWT");
    }

}
