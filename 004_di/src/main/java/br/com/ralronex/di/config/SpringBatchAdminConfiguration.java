/*
 * Provides the Spring Batch job and step builder factories and a Spring Batch Admin job service,
 * and enables binding of BatchProperties. The job service factory bean is wired from the injected
 * DataSource, JobRepository, JobLauncher and JobRegistry fields plus an ExecutionContextSerializer
 * bean. Its database type comes from the spring.jpa.database property.
 */
package br.com.ralronex.di.config;

import br.com.ralronex.di.utils.DatabaseTypeUtils;

import javax.sql.DataSource;

import org.springframework.batch.admin.service.SimpleJobServiceFactoryBean;
import org.springframework.batch.core.configuration.JobRegistry;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.repository.ExecutionContextSerializer;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@EnableConfigurationProperties({BatchProperties.class})
public class SpringBatchAdminConfiguration {

    @Autowired
    private DataSource dataSource;

    @Autowired
    private JobRepository jobRepository;

    @Autowired
    private JobLauncher jobLauncher;

    @Autowired
    private JobRegistry jobRegistry;

    // Defaults to an empty string when the property is absent. That empty value is passed as is to
    // DatabaseTypeUtils.getDatabaseType.
    @Value("${spring.jpa.database:}")
    private String database;

    @Bean
    public JobBuilderFactory jobBuilderFactory(final JobRepository jobRepository) {
        return new JobBuilderFactory(jobRepository);
    }

    @Bean
    public StepBuilderFactory stepBuilderFactory(final JobRepository jobRepository,
            final PlatformTransactionManager transactionManager) {
        return new StepBuilderFactory(jobRepository, transactionManager);
    }

    @Bean
    public SimpleJobServiceFactoryBean simpleJobServiceFactoryBean(
            final ExecutionContextSerializer executionContextSerializer) {
        // Spring calls getObject on this factory bean to produce the job service, so injection
        // points asking for the service receive the product rather than the factory.
        SimpleJobServiceFactoryBean simpleJobServiceFactoryBean = new SimpleJobServiceFactoryBean();
        simpleJobServiceFactoryBean.setDataSource(dataSource);
        simpleJobServiceFactoryBean.setJobRepository(jobRepository);
        simpleJobServiceFactoryBean.setJobLauncher(jobLauncher);
        // The JobRegistry serves as the job locator, so the service can find a job by name only if
        // it was registered there.
        simpleJobServiceFactoryBean.setJobLocator(this.jobRegistry);
        simpleJobServiceFactoryBean.setSerializer(executionContextSerializer);
        // Sets the maximum varchar length the job service works with to 4000 characters.
        simpleJobServiceFactoryBean.setMaxVarCharLength(4000);
        simpleJobServiceFactoryBean.setDatabaseType(DatabaseTypeUtils.getDatabaseType(database));
        return simpleJobServiceFactoryBean;
    }

}
