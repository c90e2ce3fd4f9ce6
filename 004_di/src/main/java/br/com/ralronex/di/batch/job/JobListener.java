/*
 * Brackets each job run with the batch context. beforeJob opens it under the job's name, and
 * afterJob closes it and then posts the final status on the event bus.
 */
package br.com.ralronex.di.batch.job;

import br.com.ralronex.di.event.JobStatusEvent;

import com.google.common.eventbus.EventBus;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;
import org.springframework.stereotype.Component;

/**
 * Marca o contexto de lote durante a execução do job e publica o status final do job.
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class JobListener implements JobExecutionListener {

  private final EventBus eventBus;

  @Override
  public void beforeJob(JobExecution jobExecution) {
    String jobName = jobExecution.getJobInstance().getJobName();
    log.info("Iniciando job {} (execução {}).", jobName, jobExecution.getId());
    BatchContextHolder.started(jobName);
  }

  @Override
  public void afterJob(JobExecution jobExecution) {
    // Closing first means that, when this was the only run, synchronous subscribers of the event
    // already see no job running.
    BatchContextHolder.stopped();
    log.info("Job {} (execução {}) terminou com status {}.", jobExecution.getJobInstance().getJobName(),
        jobExecution.getId(), jobExecution.getStatus());
    // Only the status name, such as "COMPLETED" or "FAILED", is posted.
    eventBus.post(new JobStatusEvent(jobExecution.getStatus().name()));
  }
}
