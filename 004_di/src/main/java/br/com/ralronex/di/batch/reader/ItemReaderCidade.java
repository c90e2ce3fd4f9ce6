/*
 * Spring bean reading all rows of each Cidade replicable type, unpaged.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Cidade;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderCidade extends AutoConfigureCompositeItemReader<Cidade, Long> {

}
