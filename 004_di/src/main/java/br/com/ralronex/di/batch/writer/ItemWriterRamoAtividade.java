package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.RamoAtividade;

import org.springframework.stereotype.Component;

/**
 * Step writer for RamoAtividade; all behavior comes from AbstractCompositeItemWriter.
 */
@Component
public class ItemWriterRamoAtividade extends AbstractCompositeItemWriter<RamoAtividade, Long>{
}
