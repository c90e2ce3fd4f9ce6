/*
 * Defines the duplicate-person merge. One chunk step reads PessoaDuplicadaDTO groups and writes
 * Pessoa, with listeners reporting through the EventBus. A job runs that single step. The job bean
 * gets the step through a parameter whose name matches the step bean's name, which picks it among
 * the other Step beans.
 */
package br.com.ralronex.di.batch.job;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.dto.PessoaDuplicadaDTO;
import br.com.ralronex.di.resource.web.EloJobInfo;

import com.google.common.eventbus.EventBus;

import org.springframework.batch.core.ItemReadListener;
import org.springframework.batch.core.ItemWriteListener;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PessoasDuplicadasBatch {

    /**
     * The step's name in the batch repository; prefixed with the package, it is also the name
     * given to the listeners.
     */
    public static final String STEPNAME = "Pessoas Duplicadas";

    @Autowired
    private StepBuilderFactory stepBuilderFactory;
    @Autowired
    private JobBuilderFactory jobBuilderFactory;
    @Autowired
    private EventBus eventBus;

    /**
     * One group of duplicates per item: the processor merges the group, the writer only logs the
     * remaining Pessoa. Chunks run one after the other on the caller's thread.
     */
    @Bean(name = "unificaPessoasDuplicadas")
    public Step unificaPessoasDuplicadas(PessoasDuplicadasBatchReader reader,
            PessoasDuplicadasBatchProcessor processor, PessoasDuplicadasBatchWriterPassThrough writer) {
        // For example, "br.com.ralronex.di.batch.job.Pessoas Duplicadas".
        String name = getClass().getPackage().getName() + "." + STEPNAME;
        // The progress listener receives the same reader instance the step reads from.
        ProgressListener<Pessoa> progressListener = new ProgressListener<>(name, eventBus, reader);
        StepListener<PessoaDuplicadaDTO, Pessoa> stepListener = new StepListener<>(name, eventBus);
        // Ten items per chunk: 25 groups are handled as chunks of 10, 10 and 5, each committed
        // separately. Each cast picks one listener overload, so the same StepListener is
        // registered for read, write and step events, and the progress listener for write and step
        // events only.
        return stepBuilderFactory.get(STEPNAME)
                .<PessoaDuplicadaDTO, Pessoa>chunk(10)
                .reader(reader)
                .processor(processor)
                .writer(writer)
                .listener((ItemReadListener<PessoaDuplicadaDTO>) stepListener)
                .listener((ItemWriteListener<Pessoa>) stepListener)
                .listener((StepExecutionListener) stepListener)
                .listener((ItemWriteListener<Pessoa>) progressListener)
                .listener((StepExecutionListener) progressListener)
                .build();
    }

    /**
     * The RunIdIncrementer lets a caller derive parameters with a fresh run.id, so a completed
     * instance can run again.
     */
    @Bean
    public Job jobUnificaPessoasDuplicadas(JobListener jobListener, Step unificaPessoasDuplicadas) {
        // With jobListener attached, the batch context stays open for the whole step.
        return jobBuilderFactory.get(EloJobInfo.JOB_UNIFICAR_PESSOAS_DUPLICADAS)
                .incrementer(new RunIdIncrementer())
                .listener(jobListener)
                .flow(unificaPessoasDuplicadas)
                .end()
                .build();
    }
}
