/*
 * Spring bean reading every replicable type registered for Agencia through its replicators.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Agencia;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderAgencia extends AutoConfigureCompositeItemReader<Agencia, Long> {

}
