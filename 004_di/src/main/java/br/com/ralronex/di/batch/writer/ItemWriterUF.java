/*
 * Spring component writer for UF unicos with Long ids.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.UF;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterUF extends AbstractCompositeItemWriter<UF, Long>{

    /**
     * Overrides the base hook so it returns false for UF.
     */
    @Override
    protected boolean throwExceptionOnNotExistsInLegado() {
        return false;
    }
}
