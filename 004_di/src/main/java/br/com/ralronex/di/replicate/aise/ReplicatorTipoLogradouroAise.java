/*
 * Maps a street-type record's description, abbreviation and id between its unified and legacy
 * forms. from writes the unified id into the legacy idUnico field, and to reads it back from
 * there.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.aise.AiseTipoLogradouro;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorTipoLogradouroAise extends AbstractReplicator<TipoLogradouro, Long, AiseTipoLogradouro> implements
        ReplicateAise {

    /**
     * Overwrites the fields on the legacy instance it is given and returns that same instance.
     */
    @Override
    public AiseTipoLogradouro from(TipoLogradouro unico, AiseTipoLogradouro legado) {
        legado.setDescricao(unico.getDescricao());
        legado.setSigla(unico.getSigla());
        legado.setIdUnico(unico.getId());
        return legado;
    }

    /**
     * Returns the unified instance it was given after filling it.
     */
    @Override
    public TipoLogradouro to(AiseTipoLogradouro legado, TipoLogradouro unico) {

        unico.setId(legado.getIdUnico());
        unico.setDescricao(legado.getDescricao());
        unico.setSigla(legado.getSigla());

        return unico;
    }

}
