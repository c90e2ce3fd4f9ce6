/*
 * Spring component writer for Cnae unicos with Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Cnae;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterCnae extends AbstractCompositeItemWriter<Cnae, Long> {

    /**
     * Overrides the base hook so it returns false for Cnae.
     */
    @Override
    protected boolean throwExceptionOnNotExistsInLegado() {
        return false;
    }
}
