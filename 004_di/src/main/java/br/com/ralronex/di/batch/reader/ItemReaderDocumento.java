/*
 * Spring bean reading every Documento replicable type supplied by its replicators.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.Documento;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderDocumento extends AutoConfigureCompositeItemReader<Documento, Long> {

}
