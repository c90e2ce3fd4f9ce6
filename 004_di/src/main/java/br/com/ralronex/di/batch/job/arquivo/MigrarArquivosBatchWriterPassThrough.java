/*
 * Writer for the file-migration step that stores nothing: for each Arquivo in the chunk, it logs
 * one info line with its modulo and the object itself.
 */
package br.com.ralronex.di.batch.job.arquivo;

import br.com.ralronex.di.domain.shared.Arquivo;

import java.util.List;

import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.batch.item.ItemWriter;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@NoArgsConstructor
public class MigrarArquivosBatchWriterPassThrough implements ItemWriter<Arquivo> {

  @Override
  public void write(List<? extends Arquivo> items) {
    items.forEach(p -> log.info("Choiced arquivo {}/{} on batch...", p.getModulo(), p) );
  }

}
