/*
 * Spring bean reading every UF replicable type from its replicators.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.UF;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderUF extends AutoConfigureCompositeItemReader<UF, Long> {

}
