/*
 * Spring bean reading all Modulo replicables through readers registered from its replicators.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Modulo;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderModulo extends AutoConfigureCompositeItemReader<Modulo, Long> {

}
