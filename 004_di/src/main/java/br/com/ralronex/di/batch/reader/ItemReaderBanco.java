/*
 * Reads every Banco replicable type found among the injected replicators.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Banco;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderBanco extends AutoConfigureCompositeItemReader<Banco, Long> {

}
