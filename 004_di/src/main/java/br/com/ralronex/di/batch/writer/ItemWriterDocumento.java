/*
 * Spring component writer for Documento unicos, keyed by Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Documento;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterDocumento extends AbstractCompositeItemWriter<Documento, Long>{
}
