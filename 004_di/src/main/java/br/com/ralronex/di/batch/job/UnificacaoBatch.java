/*
 * Builds the complete unification job from nineteen Step beans defined elsewhere, run in a fixed
 * order. All fields share the type Step, so each one is resolved by its field name.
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
public class UnificacaoBatch {
    /**
     * Renaming any of these fields changes which Step is injected, or stops startup when no Step
     * bean has that name.
     */
    @Autowired private Step getStepJoinPais;
    @Autowired private Step getStepJoinUF;
    @Autowired private Step getStepJoinTipoLogradouro;
    @Autowired private Step getStepJoinCidade;
    @Autowired private Step getStepJoinLogradouro;
    @Autowired private Step getStepJoinBairro;
    /**
     * People come before partners and documents, which refer to them.
     */
    @Autowired private Step getStepJoinPessoa;
    @Autowired private Step getStepSocioPessoa;
    @Autowired private Step getStepJoinDocumento;
    /**
     * Banks come before agencies; Agencia requires a non-null banco.
     */
    @Autowired private Step getStepJoinBanco;
    @Autowired private Step getStepJoinAgencia;
    @Autowired private Step getStepRamoAtividade;
    @Autowired private Step getStepCnae;
    @Autowired private Step getStepEntidade;
    @Autowired private Step getStepLeiAto;
    @Autowired private Step getStepVeiculoPublicacao;
    /**
     * Publications come after both the acts and the vehicles they link.
     */
    @Autowired private Step getStepLeiAtoPublicacao;
    @Autowired private Step getStepModulo;
    @Autowired private Step getStepUsuario;

    @Autowired
    private JobBuilderFactory jobBuilderFactory;

    /**
     * Runs every step of BatchConfigurationStep in the order they are declared there, so each step
     * finds the records the earlier ones linked (countries before states, people before their
     * documents, banks before agencies, acts and vehicles before publications, modules before users).
     */
    @Bean
    public Job jobUnificacao(JobListener jobListener) {
        // JobUtils looks executions up by this job name. JobListener opens the batch context once
        // around all nineteen steps, and RunIdIncrementer allows repeated full runs.
        return jobBuilderFactory.get(EloJobInfo.JOB_UNIFICACAO_COMPLETA)
                .incrementer(new RunIdIncrementer())
                .listener(jobListener)
                .flow(getStepJoinPais)
                .next(getStepJoinUF)
                .next(getStepJoinTipoLogradouro)
                .next(getStepJoinCidade)
                .next(getStepJoinLogradouro)
                .next(getStepJoinBairro)
                .next(getStepJoinPessoa)
                .next(getStepSocioPessoa)
                .next(getStepJoinDocumento)
                .next(getStepJoinBanco)
                .next(getStepJoinAgencia)
                .next(getStepRamoAtividade)
                .next(getStepCnae)
                .next(getStepEntidade)
                .next(getStepLeiAto)
                .next(getStepVeiculoPublicacao)
                .next(getStepLeiAtoPublicacao)
                .next(getStepModulo)
                .next(getStepUsuario)
                .end()
                .build();
    }

}
