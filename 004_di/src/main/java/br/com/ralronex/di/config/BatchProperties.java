/*
 * Holds tunable batch settings with defaults of 500 for flush size and 5 for throttle limit.
 */
package br.com.ralronex.di.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from ralronex.batch.*. Unknown keys under that prefix fail startup instead of being
 * ignored.
 */
@ConfigurationProperties(prefix = "ralronex.batch", ignoreUnknownFields = false)
public class BatchProperties {

  private static final int THROTTLELIMIT = 5;

  private int flushSize = 500;
  private int throttleLimit = THROTTLELIMIT;
  /**
   * Starts as a fresh nested object, so reading it is non-null unless a setter passes null. Its
   * fields bind under ralronex.batch.migrar-arquivo.
   */
  private MigrarArquivoBatchProperties migrarArquivo = new MigrarArquivoBatchProperties();

  public int getFlushSize() {
    return flushSize;
  }

  public void setFlushSize(int flushSize) {
    this.flushSize = flushSize;
  }

  public int getThrottleLimit() {
    return throttleLimit;
  }

  public void setThrottleLimit(int throttleLimit) {
    this.throttleLimit = throttleLimit;
  }

  public MigrarArquivoBatchProperties getMigrarArquivo() {
    return migrarArquivo;
  }

  public void setMigrarArquivo(MigrarArquivoBatchProperties migrarArquivo) {
    this.migrarArquivo = migrarArquivo;
  }
}
