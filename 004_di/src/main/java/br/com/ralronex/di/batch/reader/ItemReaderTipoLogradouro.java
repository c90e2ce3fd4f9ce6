/*
 * Reads each TipoLogradouro replicable type in full, in replicator list order.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.TipoLogradouro;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderTipoLogradouro extends AutoConfigureCompositeItemReader<TipoLogradouro, Long> {

}
