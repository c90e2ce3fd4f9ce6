/*
 * Writes LeiAto legado items in two passes over a shared LeiAto unico. First each item is
 * reattached to the session, its unico is looked up once per distinct idUnico, and the AISE or
 * SISCOP additional replicator copies the legado's data into that unico. Then each unico's data is
 * copied back into every legado of the batch that points to it. Finally all unicos and legados are
 * merged and flushed in the transaction's EntityManager.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.aise.AiseAto;
import br.com.ralronex.di.domain.siscop.SiscopLeisAtos;
import br.com.ralronex.di.jpa.hibernate.HibernateUtils;
import br.com.ralronex.di.replicate.aise.ReplicatorLeiAtoAiseAdditional;
import br.com.ralronex.di.replicate.siscop.ReplicatorLeiAtoSiscopAdditional;
import br.com.ralronex.di.replicate.support.Replicable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Component;

@Component
public class ItemWriterLeiAtoPublicacao implements ItemWriter<Replicable<LeiAto, Long>> {

    @Autowired
    private ReplicatorLeiAtoAiseAdditional replicatorLeiAtoAiseAdditional;
    @Autowired
    private ReplicatorLeiAtoSiscopAdditional replicatorLeiAtoSiscopAdditional;
    @Autowired
    private EntityManagerFactory emf;

    @Override
    public void write(List<? extends Replicable<LeiAto, Long>> items) {

        // Uses the EntityManager bound to the current Spring transaction, so the merges and the
        // flush join the step's transaction.
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(emf);

        List<LeiAto> unicos = new ArrayList<>();
        List<Replicable<LeiAto,Long>> legados = new ArrayList<>();

        //Replicate unico
        replicateUnico(items, em, unicos, legados);

        // Runs only after every item has been folded into its unico. A unico fed by both an AISE
        // and a SISCOP legado is then complete before it is copied back to each of them.
        replicateLegado(unicos, legados);

        // The unicos are merged before the legados; the flush then writes all pending changes
        // within this write call.
        unicos.stream().forEach(uni -> em.merge(uni));
        legados.stream().forEach(leg -> em.merge(leg));
        em.flush();
    }

    private void replicateLegado(List<LeiAto> unicos, List<Replicable<LeiAto, Long>> legados) {
        for (LeiAto unico : unicos) {
            // Matches on idUnico: unico 12 collects every legado of this batch with idUnico 12,
            // whatever its type.
            List<Replicable<LeiAto, Long>> legadoListFilter = legados.stream().filter(leg -> leg.getIdUnico().equals(unico.getId())).collect(Collectors.toList());
            for (Replicable<LeiAto, Long> legado : legadoListFilter) {
                // Legados of any other type are skipped in both passes but are still merged.
                if(AiseAto.class.isAssignableFrom(legado.getClass())){
                    replicatorLeiAtoAiseAdditional.from(unico, ((AiseAto) legado));
                }else if(SiscopLeisAtos.class.isAssignableFrom(legado.getClass())){
                    replicatorLeiAtoSiscopAdditional.from(unico,((SiscopLeisAtos) legado));
                }
            }
        }
    }

    private void replicateUnico(List<? extends Replicable<LeiAto, Long>> items, EntityManager em, List<LeiAto> unicos, List<Replicable<LeiAto, Long>> legados) {
        for (Replicable<LeiAto, Long> replicable : items) {
            //Reattach to session
            Replicable<LeiAto, Long> legado = HibernateUtils.reAttachToSession(emf, replicable);
            legados.add(legado);
            LeiAto unico = getUnico(em, unicos, legado);
            if(AiseAto.class.isAssignableFrom(legado.getClass())){
                replicatorLeiAtoAiseAdditional.to(((AiseAto) legado), unico);
            }else if(SiscopLeisAtos.class.isAssignableFrom(legado.getClass())){
                replicatorLeiAtoSiscopAdditional.to(((SiscopLeisAtos) legado), unico);
            }
        }
    }

    private LeiAto getUnico(EntityManager em, List<LeiAto> unicos, Replicable<LeiAto, Long> replicable) {
        // The unicos fetched so far are searched first, so legados sharing a unico update a single
        // instance.
        LeiAto unico = unicos.stream().filter(uni -> uni.getId().equals(replicable.getIdUnico())).findAny().orElse(null);
        if(unico == null){
            // em.find returns null when no row has that id, which ends the write with an
            // IllegalStateException.
            unico = em.find(LeiAto.class, replicable.getIdUnico());
            unicos.add(unico);
            if(unico == null){
                throw new IllegalStateException(String.format("Não encontrada lei ato com id %s", replicable.getIdUnico()));
            }
        }
        return unico;
    }
}
