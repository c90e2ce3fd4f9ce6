/*
 * Wires the file-migration job as a single chunk step named Arquivo. MigrarArquivoBatchReader
 * supplies file ids, MigrarArquivosBatchProcessor migrates each one, and the pass-through writer
 * logs the results. Chunks run on the injected TaskExecutor, with chunk size and throttle limit
 * taken from BatchProperties. A ProgressListener and a StepListener send progress and status to
 * the EventBus, and MigrarArquivoBeforeAndAfterListener runs its SQL scripts before and after the
 * step.
 */
package br.com.ralronex.di.batch.job.arquivo;

import br.com.ralronex.di.batch.job.IgnoreExceptionHandler;
import br.com.ralronex.di.batch.job.JobListener;
import br.com.ralronex.di.batch.job.ProgressListener;
import br.com.ralronex.di.batch.job.StepListener;
import br.com.ralronex.di.config.BatchProperties;
import br.com.ralronex.di.domain.dto.MigrarArquivoDTO;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.resource.web.EloJobInfo;

import com.google.common.eventbus.EventBus;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.batch.core.configuration.annotation.JobBuilderFactory;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.launch.support.RunIdIncrementer;
import org.springframework.batch.repeat.exception.ExceptionHandler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.TaskExecutor;

@Configuration
public class MigrarArquivoBatch {

  public static final String STEPNAME = "Arquivo";

  @Autowired
  private BatchProperties batchProperties;
  @Autowired
  private StepBuilderFactory stepBuilderFactory;
  @Autowired
  private JobBuilderFactory jobBuilderFactory;
  @Autowired
  private EventBus eventBus;

  @Bean(name = "migrarArquivos")
  public Step migrarArquivo(
      MigrarArquivoBatchReader reader
      ,MigrarArquivosBatchProcessor processor
      ,MigrarArquivosBatchWriterPassThrough writer
      ,TaskExecutor taskExecutor
      ,MigrarArquivoBeforeAndAfterListener migrarArquivoBeforeAndAfterListener
  ) {

    // Both listeners log under the package-qualified name from getStepName, and the reader also
    // supplies the total count that progress is measured against.
    ProgressListener<MigrarArquivoDTO> progressListener =
        new ProgressListener<>(getStepName(), eventBus, reader);
    StepListener<MigrarArquivoDTO, Arquivo> stepListener =
        new StepListener<MigrarArquivoDTO, Arquivo>(getStepName(), eventBus);

    // Replaces the step's default exception handler for the chunk loop with
    // IgnoreExceptionHandler.
    ExceptionHandler exceptionHandler = new IgnoreExceptionHandler();

    return stepBuilderFactory.get(STEPNAME)
            .<MigrarArquivoDTO, Arquivo>chunk(batchProperties.getMigrarArquivo().getChunkSize())
            .reader(reader)
            .processor(processor)
            .writer(writer)
            .taskExecutor(taskExecutor)
            .throttleLimit(batchProperties.getMigrarArquivo().getThrottleLimit())
            .listener(stepListener)
            .listener((Object) progressListener)
            .listener((StepExecutionListener) progressListener)
            .listener(migrarArquivoBeforeAndAfterListener)
            .exceptionHandler(exceptionHandler)
            .build();
  }

  @Bean
  public Job jobMigrarArquivo(JobListener jobListener
      ,Step migrarArquivos) {

    return jobBuilderFactory
        .get(EloJobInfo.JOB_MIGRAR_ARQUIVOS_S3)
        .incrementer(new RunIdIncrementer())
        .listener(jobListener)
        .flow(migrarArquivos)
        .end()
        .build();
  }

  /**
   * Example result: br.com.ralronex.di.batch.job.arquivo.Arquivo.
   */
  private static String getStepName() {
    return MigrarArquivoBatch.class.getPackage().getName() + "."+ STEPNAME;
  }
}
