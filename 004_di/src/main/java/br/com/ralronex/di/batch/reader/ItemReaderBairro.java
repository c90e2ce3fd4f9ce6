/*
 * Spring bean that reads all Bairro replicables, one reader per matching replicator.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Bairro;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderBairro extends AutoConfigureCompositeItemReader<Bairro, Long> {

}
