/*
 * Spring component writer for Logradouro unicos, keyed by Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Logradouro;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterLogradouro extends AbstractCompositeItemWriter<Logradouro, Long>{

}
