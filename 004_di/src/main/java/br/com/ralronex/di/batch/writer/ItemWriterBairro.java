/*
 * Spring component writer for Bairro unicos with Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Bairro;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterBairro extends AbstractCompositeItemWriter<Bairro, Long>{
}
