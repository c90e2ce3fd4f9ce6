/*
 * Last stage of the chunk that persists nothing: it only logs each Pessoa in the written chunk at
 * info level, one line per item.
 */
package br.com.ralronex.di.batch.job;

import br.com.ralronex.di.domain.Pessoa;

import java.util.List;

import lombok.extern.java.Log;

import org.springframework.batch.item.ItemWriter;
import org.springframework.stereotype.Component;

@Log
@Component
public class PessoasDuplicadasBatchWriterPassThrough implements ItemWriter<Pessoa> {

  @Override
  public void write(List<? extends Pessoa> items) {
    items.forEach(p -> log.info("Choiced pessoa " + p + " on batch..."));
  }

}
