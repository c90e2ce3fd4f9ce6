package br.com.ralronex.di.batch.job;

import br.com.ralronex.core.exception.RestException;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionException;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.launch.support.SimpleJobLauncher;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.core.task.SyncTaskExecutor;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Executa jobs na thread de quem pede, com o contexto ativo dela: usuário autenticado
 * (SecurityContext) e tenant. Devolve a execução já terminada.
 */
@Slf4j
@Component
public class JobLauncherActiveContext {

  private final SimpleJobLauncher jobLauncher = new SimpleJobLauncher();

  @SneakyThrows
  public JobLauncherActiveContext(JobRepository jobRepository) {
    jobLauncher.setJobRepository(jobRepository);
    jobLauncher.setTaskExecutor(new SyncTaskExecutor());
    jobLauncher.afterPropertiesSet();
  }

  /**
   * Falhas ao iniciar (job já em execução, instância já concluída, parâmetros inválidos) viram
   * RestException 400; falhas durante a execução ficam no status da execução devolvida.
   */
  public JobExecution launch(Job job, JobParameters jobParameters) {
    final SecurityContext securityContext = SecurityContextHolder.getContext();
    try {
      log.info("Iniciando job {} pelo usuário {}.", job.getName(),
          securityContext.getAuthentication() == null ? null : securityContext.getAuthentication().getName());
      return jobLauncher.run(job, jobParameters);
    } catch (JobExecutionException e) {
      throw RestException.status(HttpStatus.BAD_REQUEST,
          String.format("Não foi possível iniciar o job %s: %s", job.getName(), e.getMessage()), e);
    } finally {
      // o job pode ter trocado o contexto da thread; quem pediu continua com o seu
      SecurityContextHolder.setContext(securityContext);
    }
  }
}
