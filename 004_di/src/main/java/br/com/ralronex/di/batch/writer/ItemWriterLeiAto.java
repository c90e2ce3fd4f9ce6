/*
 * Spring component writer for LeiAto unicos with Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.LeiAto;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterLeiAto extends AbstractCompositeItemWriter<LeiAto, Long>{
}
