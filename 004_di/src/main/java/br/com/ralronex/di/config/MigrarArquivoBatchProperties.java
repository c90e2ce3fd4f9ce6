package br.com.ralronex.di.config;

/**
 * Bound from ralronex.batch.migrar-arquivo.* (nested in BatchProperties): chunk size, concurrent
 * chunks and JDBC fetch size of the file migration step.
 */
public class MigrarArquivoBatchProperties {

  private int chunkSize = 10;
  private int throttleLimit = 5;
  private int fetchSize = 100;

  public int getChunkSize() {
    return chunkSize;
  }

  public void setChunkSize(int chunkSize) {
    this.chunkSize = chunkSize;
  }

  public int getThrottleLimit() {
    return throttleLimit;
  }

  public void setThrottleLimit(int throttleLimit) {
    this.throttleLimit = throttleLimit;
  }

  public int getFetchSize() {
    return fetchSize;
  }

  public void setFetchSize(int fetchSize) {
    this.fetchSize = fetchSize;
  }
}
