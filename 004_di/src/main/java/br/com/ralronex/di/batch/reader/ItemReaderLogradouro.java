/*
 * Reads every Logradouro replicable, type by type, in replicator list order.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Logradouro;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderLogradouro extends AutoConfigureCompositeItemReader<Logradouro, Long> {

}
