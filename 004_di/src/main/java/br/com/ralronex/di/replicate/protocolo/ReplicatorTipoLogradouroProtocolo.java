/*
 * Copies a street type's description and unified id between the unified TipoLogradouro and the
 * legacy ProtocoloTipoLogradouro. In to, the unified id is taken from the legacy idUnico, so the
 * two sides keep sharing one key.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.protocolo.ProtocoloTipoLogradouro;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorTipoLogradouroProtocolo extends AbstractReplicator<TipoLogradouro, Long, ProtocoloTipoLogradouro> implements ReplicateProtocolo {

    @Override
    public ProtocoloTipoLogradouro from(TipoLogradouro unico, ProtocoloTipoLogradouro legado) {
        legado.setDescricao(unico.getDescricao());
        legado.setIdUnico(unico.getId());
        return legado;
    }

    @Override
    public TipoLogradouro to(ProtocoloTipoLogradouro legado, TipoLogradouro unico) {
        unico.setId(legado.getIdUnico());
        unico.setDescricao(legado.getDescricao());
        return unico;
    }
}
