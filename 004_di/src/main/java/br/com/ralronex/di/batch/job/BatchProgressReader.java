package br.com.ralronex.di.batch.job;

/**
 * Reader que informa o total de registros do step, para o cálculo do percentual de andamento.
 */
public interface BatchProgressReader {

  int getTotalRecords();

}
