/*
 * Spring component writer for Cidade unicos with Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Cidade;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterCidade extends AbstractCompositeItemWriter<Cidade, Long>{
}
