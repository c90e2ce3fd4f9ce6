/*
 * Reads each Entidade replicable type in full, one type after another.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Entidade;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderEntidade extends AutoConfigureCompositeItemReader<Entidade, Long> {

}
