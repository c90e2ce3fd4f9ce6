/*
 * Creates the ReportFileResolverFactory from two properties that have defaults, joining the report
 * base path and the application name into one path.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.report.file.ReportFileResolverFactory;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ReportFileResolverFactoryConfig {

    private final String basePath;
    private final String appName;

    public ReportFileResolverFactoryConfig(@Value("${ralronex.report.path:./reports/}") final String basePath,
            @Value("${spring.application.name:unico-api}") final String appName) {
        this.basePath = basePath;
        this.appName = appName;
    }

    @Bean
    public ReportFileResolverFactory reportFileResolverFactory() {
        // Plain concatenation with no separator added: the defaults give "./reports/unico-api",
        // while a base path of "/data" would give "/dataunico-api".
        return new ReportFileResolverFactory(basePath + appName);
    }

}
