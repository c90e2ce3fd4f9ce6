/*
 * Spring bean reading all RamoAtividade replicables, with one unpaged reader per replicator.
 */
package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.domain.RamoAtividade;

import org.springframework.stereotype.Component;

@Component
public class ItemReaderRamoAtividade extends AutoConfigureCompositeItemReader<RamoAtividade, Long> {

}
