/*
 * Reads all Cnae replicables, with one unlimited-page reader per replicator.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Cnae;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderCnae extends AutoConfigureCompositeItemReader<Cnae, Long> {

}
