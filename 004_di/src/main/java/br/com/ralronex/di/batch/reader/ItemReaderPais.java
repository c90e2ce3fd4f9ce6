/*
 * Reads every Pais replicable type supplied by the injected replicators.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Pais;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderPais extends AutoConfigureCompositeItemReader<Pais, Long> {

}
