package br.com.ralronex.di.batch.reader;

import org.springframework.batch.item.ItemStreamReader;

/**
 * Interface que aliada ao {@link ItemStreamReader} adiciona uma função de contagem de registros
 * 
 *
 * @param <T>
 */
public interface CountingItemReader<T> extends ItemStreamReader<T> {

   /**
    * Conta a quantidade de registros
    * 
    * @return
    */
   long count();

}
