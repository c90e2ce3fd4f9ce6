/*
 * Spring bean composing unpaged readers for each LeiAto replicable type.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.LeiAto;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderLeiAto extends AutoConfigureCompositeItemReader<LeiAto, Long> {

}
