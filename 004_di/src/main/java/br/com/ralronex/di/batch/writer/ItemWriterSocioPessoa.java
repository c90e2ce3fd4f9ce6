/*
 * Replaces the inherited write with socio creation. For each ApicePessoa item it loads the Pessoa
 * named by idUnico and builds that Pessoa's socios from the legado. All loaded Pessoas are then
 * saved and flushed together.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.replicate.apice.ReplicatorPessoaApiceAssociations;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.di.repository.Pessoas;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ItemWriterSocioPessoa extends AbstractCompositeItemWriter<Pessoa, Long> implements InitializingBean {

    @Autowired
    private ReplicatorFacade replicatorFacade;
    @Autowired
    private Pessoas pessoas;
    private ReplicatorPessoaApiceAssociations replicatorPessoaApiceAssociations;

    @Override
    public void afterPropertiesSet() {
        // The base setup runs first. The associations replicator is then built from the facade,
        // which field injection has already set by this callback.
        super.afterPropertiesSet();
        this.replicatorPessoaApiceAssociations = new ReplicatorPessoaApiceAssociations(replicatorFacade);
    }

    @Override
    public void write(List<? extends Replicable<Pessoa, Long>> items) {
        List<Pessoa> listUnico = new ArrayList<>();
        for (Replicable<Pessoa,Long> replicable : items) {
            // The cast assumes every item is an ApicePessoa; any other Replicable throws
            // ClassCastException.
            ApicePessoa apicePessoa = (ApicePessoa) replicable;
            Pessoa pessoa = pessoas.findOne(apicePessoa.getIdUnico());
            listUnico.add(pessoa);
            replicatorPessoaApiceAssociations.createSociosUnico(pessoa,apicePessoa);
       }
        // The Pessoas are saved and flushed together, so their socio changes reach the database
        // within this write.
        pessoas.saveAll(listUnico);
        pessoas.flush();
    }

    @Override
    protected boolean throwExceptionOnNotExistsInLegado() {
        return false;
    }

}
