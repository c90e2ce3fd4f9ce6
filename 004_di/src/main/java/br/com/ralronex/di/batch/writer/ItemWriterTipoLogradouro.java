/*
 * Spring component writer for TipoLogradouro unicos with Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.TipoLogradouro;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterTipoLogradouro extends AbstractCompositeItemWriter<TipoLogradouro, Long> {
}
