/*
 * Copies a federative unit's abbreviation, description and unified id between UF and the legacy
 * ProtocoloUnidadeFederacao. The legacy record has no country, so to always assigns the facade's
 * default country.
 */
package br.com.ralronex.di.replicate.protocolo;

import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.protocolo.ProtocoloUnidadeFederacao;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorUnidadeFederacaoProtocolo extends AbstractReplicator<UF, Long, ProtocoloUnidadeFederacao> implements ReplicateProtocolo {

    @Override
    public ProtocoloUnidadeFederacao from(UF unico, ProtocoloUnidadeFederacao legado) {
        legado.setSigla(unico.getSigla());
        legado.setDescricao(unico.getDescricao());
        legado.setIdUnico(unico.getId());
        return legado;
    }

    @Override
    public UF to(ProtocoloUnidadeFederacao legado, UF unico) {
        unico.setSigla(legado.getSigla());
        unico.setDescricao(legado.getDescricao());
        // The legacy side holds no country, so every unit replicated inward gets the default one.
        unico.setPais(getReplicatorFacade().getPaisDefault());
        unico.setId(legado.getIdUnico());
        return unico;
    }
}
