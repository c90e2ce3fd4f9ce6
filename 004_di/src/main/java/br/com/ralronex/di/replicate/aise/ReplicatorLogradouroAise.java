/*
 * Maps street records between the unified Logradouro and the legacy AiseLogradouro. from copies
 * the plain fields, resolves type, act and city through the facade, creates the composite key from
 * the city on first replication, and refuses to move an existing legacy record to another city. to
 * rebuilds the unified record from the legacy one, using references re-attached by their idUnico
 * values.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.domain.TipoLogradouro;
import br.com.ralronex.di.domain.aise.AiseCidade;
import br.com.ralronex.di.domain.aise.AiseLogradouro;
import br.com.ralronex.di.domain.aise.AiseLogradouroPK;
import br.com.ralronex.di.exception.UnableToChangePKException;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorLogradouroAise extends AbstractReplicator<Logradouro, Long, AiseLogradouro> implements ReplicateAise {

    @Override
    public AiseLogradouro from(Logradouro unico, AiseLogradouro legado) {
        legado.setIdUnico(unico.getId());
        legado.setDescricao(unico.getDescricao());
        // Type and act are only written when present, so a null on the unified side keeps the
        // legacy record's previous value.
        if(unico.getTipoLogradouro() != null) {
            legado.setTipoLogradouro(getReplicatorFacade().getAiseTipoLogradouro(unico.getTipoLogradouro().getId()));
        }
        if(Objects.nonNull(unico.getLeiAto())) {
            legado.setLeiAto(getReplicatorFacade().getAiseLeiAto(unico.getLeiAto()));
        }
        legado.setLocalizacao(unico.getLocalizacao());
        legado.setNaoNomeado(unico.getNaoNomeado());
        // The previous description is filled with the current unified description.
        legado.setDescricaoAnterior(unico.getDescricao());
        legado.setInativo(unico.getInativo());
        // The city is looked up before the key check, so the unified city must be set even when
        // the key already exists.
        AiseCidade cidade = getReplicatorFacade().getAiseCidade(unico.getCidade().getId());
        if(legado.getPk() == null) {
            legado.setPk(AiseLogradouroPK.create(cidade));
        } else if(legado.getPk().getCidade() != null && !unico.getCidade().getId().equals(legado.getPk().getCidade().getIdUnico())) {
            throw new UnableToChangePKException(legado.getClass(), unico.getId());
        }
        return legado;
    }

    @Override
    public Logradouro to(AiseLogradouro legado, Logradouro unico) {
        unico.setDescricao(ReplicatorFacade.defaultString(legado.getDescricao()));
        unico.setId(legado.getIdUnico());
        unico.setInativo(legado.getInativo());
        unico.setLocalizacao(legado.getLocalizacao());
        unico.setNaoNomeado(legado.getNaoNomeado());

        // A null legacy act leaves the unified act unchanged rather than clearing it.
        if(legado.getLeiAto() != null) {
            unico.setLeiAto(getReplicatorFacade().createReAttachEloDomain(LeiAto.class, legado.getLeiAto().getIdUnico()));
        }
        // Requires the legacy key and its city to be set, unlike the optional references around
        // it.
        unico.setCidade(getReplicatorFacade().createReAttachEloDomain(Cidade.class, legado.getPk().getCidade().getIdUnico()));
        if(legado.getTipoLogradouro() != null) {
            unico.setTipoLogradouro(getReplicatorFacade().createReAttachEloDomain(TipoLogradouro.class, legado.getTipoLogradouro().getIdUnico()));
        }
        return unico;
    }
}
