/*
 * Composite writer for Pessoa that limits which legado types are replicated and patches the new
 * ones.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;
import br.com.ralronex.di.replicate.support.Replicable;

import org.springframework.stereotype.Component;

@Component
public class ItemWriterPessoa extends AbstractCompositeItemWriter<Pessoa, Long> {

    @Override
    public void onReplicateLegado(Replicable<Pessoa, Long> legadoSource, Replicable<Pessoa, Long> newLegado) {
        // When an ApicePessoa source produces a new SiscopFornecedor, its codigo is copied from
        // the source's pessoa value before the legado is registered.
        if(legadoSource instanceof ApicePessoa && newLegado instanceof SiscopFornecedor) {
            ApicePessoa apice = (ApicePessoa) legadoSource;
            SiscopFornecedor siscop = (SiscopFornecedor) newLegado;
            siscop.setCodigo(apice.getPessoa());
        }
    }

    @Override
    protected boolean throwExceptionOnNotExistsInLegado() {
        return false;
    }

    @Override
    public boolean allowReplicateFor(Class<?> source, Class<?> target) {
        // Only the exact ApicePessoa to SiscopFornecedor pair passes. Every other source and
        // target pair is skipped during replication.
        return ApicePessoa.class.equals(source) && SiscopFornecedor.class.equals(target);
    }
}
