/*
 * Maps countries between the unified Pais and the legacy AisePais, copying the description and the
 * Bacen code in both directions.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.domain.aise.AisePais;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorPaisAise extends AbstractReplicator<Pais, Long, AisePais> implements ReplicateAise {

    @Override
    public AisePais from(Pais unico, AisePais legado) {
        legado.setCodigoBacen(unico.getCodigoBacen());
        legado.setDescricao(unico.getDescricao());
        // The unified id is kept in idUnico; the legacy codigo is not written here, although to
        // reads it back as the unified id.
        legado.setIdUnico(unico.getId());
        return legado;
    }

    @Override
    public Pais to(AisePais legado, Pais unico) {
        //o codigo legado é usado como id
        unico.setId(legado.getCodigo());
        unico.setDescricao(legado.getDescricao());
        unico.setCodigoBacen(legado.getCodigoBacen());
        return unico;
    }
}
