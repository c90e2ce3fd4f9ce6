package br.com.ralronex.di.components;

import br.com.ralronex.core.exception.NoRollbackForException;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TransactionHandlerComponent {

  /**
   * Always runs in a transaction of its own, suspending an active one. NoRollbackForException does
   * not mark it for rollback.
   */
  @Transactional(propagation = Propagation.REQUIRES_NEW, noRollbackFor = NoRollbackForException.class)
  public void runInNewTransaction(Runnable runnable) {
    runnable.run();
  }
}
