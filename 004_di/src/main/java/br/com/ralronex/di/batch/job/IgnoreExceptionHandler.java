package br.com.ralronex.di.batch.job;

import lombok.extern.slf4j.Slf4j;

import org.springframework.batch.core.JobInterruptedException;
import org.springframework.batch.repeat.RepeatContext;
import org.springframework.batch.repeat.exception.ExceptionHandler;

/**
 * Registra a exceção e segue com o step: a falha de um chunk não interrompe os demais. Erros
 * da JVM (Error) e a parada pedida ao job (JobInterruptedException) são relançados.
 */
@Slf4j
public class IgnoreExceptionHandler implements ExceptionHandler {

  @Override
  public void handleException(RepeatContext context, Throwable throwable) throws Throwable {
    if (throwable instanceof Error || throwable instanceof JobInterruptedException) {
      throw throwable;
    }
    log.error("Erro ignorado no processamento do lote: {}", throwable.getMessage(), throwable);
  }
}
