package br.com.ralronex.di.batch.job;

import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.di.resource.web.EloJobExecutionInfo;
import br.com.ralronex.di.resource.web.EloJobInfo;
import br.com.ralronex.di.resource.web.EloStepExecutionInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobInstance;
import org.springframework.batch.core.JobParameters;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.explore.JobExplorer;
import org.springframework.stereotype.Component;

/**
 * Consultas às execuções dos jobs gravadas no repositório do Spring Batch.
 */
@Component
@RequiredArgsConstructor
public class JobUtils {

  private final JobExplorer jobExplorer;

  /**
   * O job com todas as suas execuções, da mais recente para a mais antiga; lista vazia quando o
   * job nunca rodou.
   */
  public List<EloJobInfo> getJobExecutions(String jobName) {
    List<EloJobExecutionInfo> executions = findJobExecutions(jobName).stream()
        .map(execution -> new EloJobExecutionInfo(execution, DateUtils.TIMEZONE_SAO_PAULO))
        .collect(Collectors.toList());
    if (executions.isEmpty()) {
      return Collections.emptyList();
    }
    return List.of(new EloJobInfo(jobName, executions.size(), executions));
  }

  /**
   * A última execução da última instância do job, ou null quando o job nunca rodou.
   */
  public JobExecution getLastJobExecution(String jobName) {
    JobInstance lastJobInstance = jobExplorer.getLastJobInstance(jobName);
    if (lastJobInstance == null) {
      return null;
    }
    return jobExplorer.getLastJobExecution(lastJobInstance);
  }

  /**
   * Os parâmetros da última execução (para retomar a mesma instância), ou parâmetros vazios quando
   * o job nunca rodou.
   */
  public JobParameters getLastJobParameters(String jobName) {
    JobExecution lastJobExecution = getLastJobExecution(jobName);
    return lastJobExecution == null ? new JobParameters() : lastJobExecution.getJobParameters();
  }

  /**
   * Verdadeiro quando o job já rodou e todas as suas instâncias terminaram com sucesso.
   */
  public boolean isAllCompleteExecutions(String jobName) {
    List<JobInstance> instances = jobExplorer.getJobInstances(jobName, 0, Integer.MAX_VALUE);
    return !instances.isEmpty() && instances.stream()
        .allMatch(instance -> jobExplorer.getJobExecutions(instance).stream()
            .anyMatch(execution -> BatchStatus.COMPLETED.equals(execution.getStatus())));
  }

  /**
   * Status da última execução do job; UNKNOWN quando o job nunca rodou.
   */
  public BatchStatus getJobExecutionStatus(String jobName) {
    JobExecution lastJobExecution = getLastJobExecution(jobName);
    return lastJobExecution == null ? BatchStatus.UNKNOWN : lastJobExecution.getStatus();
  }

  /**
   * Mensagens das falhas da execução, separadas por "; "; sem exceções, a primeira linha da
   * descrição de saída de cada step que falhou (onde o step grava o motivo da falha).
   */
  public String getFailureMessages(JobExecution jobExecution) {
    String mensagens = jobExecution.getAllFailureExceptions().stream()
        .map(ex -> StringUtils.defaultIfBlank(ex.getMessage(), ex.getClass().getSimpleName()))
        .distinct()
        .collect(Collectors.joining("; "));
    return StringUtils.defaultIfBlank(mensagens, jobExecution.getStepExecutions().stream()
        .filter(step -> step.getStatus().isUnsuccessful())
        .map(step -> StringUtils.substringBefore(step.getExitStatus().getExitDescription(), "\n"))
        .collect(Collectors.joining("; ")));
  }

  /**
   * Os steps da execução que falharam ou foram parados.
   */
  public List<EloStepExecutionInfo> getFailureSteps(JobExecution jobExecution) {
    return jobExecution.getStepExecutions().stream()
        .filter(step -> step.getStatus().isUnsuccessful() || BatchStatus.STOPPED.equals(step.getStatus()))
        .sorted(Comparator.comparing(StepExecution::getId, Comparator.nullsLast(Comparator.naturalOrder())))
        .map(step -> new EloStepExecutionInfo(step, DateUtils.TIMEZONE_SAO_PAULO))
        .collect(Collectors.toList());
  }

  private List<JobExecution> findJobExecutions(String jobName) {
    return jobExplorer.getJobInstances(jobName, 0, Integer.MAX_VALUE).stream()
        .flatMap(instance -> jobExplorer.getJobExecutions(instance).stream())
        .filter(Objects::nonNull)
        .sorted(Comparator.comparing(JobExecution::getId, Comparator.nullsLast(Comparator.reverseOrder())))
        .collect(Collectors.toList());
  }
}
