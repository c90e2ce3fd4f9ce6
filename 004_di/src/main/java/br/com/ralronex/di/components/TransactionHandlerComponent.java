package br.com.ralronex.di.components;

import br.com.ralronex.core.exception.NoRollbackForException;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TransactionHandlerComponent {

  /**
   * Default propagation joins an active transaction. NoRollbackForException does not mark it for
   * rollback.
   */
  @Transactional(noRollbackFor = NoRollbackForException.class)
  public void runInNewTransaction(Runnable runnable) {
    runnable.run();
  }
}
