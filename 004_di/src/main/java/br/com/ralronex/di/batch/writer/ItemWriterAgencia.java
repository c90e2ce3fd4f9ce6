/*
 * Spring component writer for Agencia unicos with Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Agencia;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterAgencia extends AbstractCompositeItemWriter<Agencia, Long> {
}
