/*
 * Spring component writer for Entidade unicos, keyed by Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Entidade;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterEntidade extends AbstractCompositeItemWriter<Entidade, Long> {
}
