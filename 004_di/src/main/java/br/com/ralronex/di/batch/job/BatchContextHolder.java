package br.com.ralronex.di.batch.job;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Indica, para toda a aplicação, que um processamento em lote está em andamento (validações
 * marcadas com SkipBatch deixam de rodar). É global e não por thread, porque os steps rodam em
 * várias threads. Cada started() precisa de um stopped(); as chamadas podem se aninhar.
 */
public final class BatchContextHolder {

  private static final AtomicInteger RUNNING = new AtomicInteger();

  private static volatile String jobNameStarted;

  private BatchContextHolder() {
  }

  public static boolean isRunning() {
    return RUNNING.get() > 0;
  }

  public static void started() {
    RUNNING.incrementAndGet();
  }

  /**
   * Início de um job do Spring Batch, cujo nome é informado nos eventos de andamento.
   */
  public static void started(final String jobName) {
    jobNameStarted = jobName;
    started();
  }

  public static void stopped() {
    if (RUNNING.updateAndGet(count -> Math.max(0, count - 1)) == 0) {
      jobNameStarted = null;
    }
  }

  /**
   * Nome do job em execução, ou null quando nenhum job foi iniciado.
   */
  public static String getJobNameStarted() {
    return jobNameStarted;
  }
}
