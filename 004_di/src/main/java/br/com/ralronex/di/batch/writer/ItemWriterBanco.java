/*
 * Spring component writer for Banco unicos with Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Banco;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterBanco extends AbstractCompositeItemWriter<Banco, Long> {
}
