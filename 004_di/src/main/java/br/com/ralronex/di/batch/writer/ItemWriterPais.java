package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Pais;

import org.springframework.stereotype.Component;

/**
 * Step writer for Pais; all behavior comes from AbstractCompositeItemWriter.
 */
@Component
public class ItemWriterPais extends AbstractCompositeItemWriter<Pais, Long> {
}
