/*
 * Registers a MinimumVersionValidator bean, built from DB config properties, a JdbcTemplate and
 * UnicoProperties, only under the default or production profiles. The class is marked to be
 * ordered before Liquibase auto-configuration.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.di.validation.MinimumVersionValidator;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.liquibase.LiquibaseAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
@Profile({"default", "production"})
@AutoConfigureBefore(LiquibaseAutoConfiguration.class)
public class AppValidateStart {

    // All three dependencies must exist as beans, or context startup fails under these profiles.
    @Bean
    public MinimumVersionValidator minimumVersionValidator(DBConfigProperties dbConfigProperties, JdbcTemplate jdbcTemplate, UnicoProperties unicoProperties) {
        return new MinimumVersionValidator(dbConfigProperties, jdbcTemplate, unicoProperties);
    }
}
