/*
 * Base service for entities that point to a Pessoa. After each save or delete it flushes pending
 * changes, reloads that Pessoa through PessoaService and replicates it, and only then runs the
 * parent hook. Flushing first sends the child change to the database before the Pessoa is
 * reloaded.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.EloEntityPessoaInverse;
import br.com.ralronex.di.domain.Pessoa;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;

public abstract class CrudServicePessoaInverse<T extends EloEntityPessoaInverse<K>, K extends Serializable>
        extends CrudService<T, K> {

    @Autowired
    private PessoaService pessoaService;

    private void afterChanges(T saved) {
        getCrudRepository().flush();
        Pessoa loadedPessoa = pessoaService.findOne(saved.getPessoa().getId());
        pessoaService.internalReplicate(loadedPessoa);
    }

    @Override
    protected void afterSave(T saved, Authentication authentication) {
        afterChanges(saved);
        super.afterSave(saved, authentication);
    }

    @Override
    protected void afterDelete(T deleted, Authentication authentication) {
        // The deleted entity still carries its Pessoa reference, which lets the owner be reloaded
        // and replicated once the child is gone.
        afterChanges(deleted);
        super.afterDelete(deleted, authentication);
    }
}
