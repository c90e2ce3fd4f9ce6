/*
 * Defines the job registered under EloJobInfo.JOB_UNIFICACAO_USUARIOS, which runs the step
 * injected as getStepModulo and then the one injected as getStepUsuario, in that order.
 */
package br.com.ralronex.di.batch.job;

import br.com.ralronex.di.resource.web.EloJobInfo;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class UsuarioBatch {
    /**
     * When several Step beans exist, Spring matches these fields by name, so renaming a field
     * changes which step gets wired in.
     */
    @Autowired
    private Step getStepModulo;

    @Autowired
    private Step getStepUsuario;

    @Autowired
    private JobBuilderFactory jobBuilderFactory;
    @Bean
    public Job jobUnificaCadastro(JobListener jobListener) {
        // RunIdIncrementer adds a new run id parameter on each launch, so the same job can be
        // started again as a new instance.
        return jobBuilderFactory.get(EloJobInfo.JOB_UNIFICACAO_USUARIOS)
                .incrementer(new RunIdIncrementer())
                .listener(jobListener)
                .flow(getStepModulo)
                .next(getStepUsuario)
                .end()
                .build();
    }

}
