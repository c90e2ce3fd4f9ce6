/*
 * Replicates a federative unit between the unified UF and the legacy record. The legacy record is
 * keyed by a composite of abbreviation and legacy country, and that key is only built once, when
 * the record is new.
 */
package br.com.ralronex.di.replicate.aise;

import br.com.ralronex.di.domain.Pais;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.aise.AisePais;
import br.com.ralronex.di.domain.aise.AiseUnidadeFederacao;
import br.com.ralronex.di.domain.aise.AiseUnidadeFederacaoPK;
import br.com.ralronex.di.exception.UnableToChangePKException;
import br.com.ralronex.di.replicate.support.AbstractReplicator;
import br.com.ralronex.di.replicate.support.ReplicateAise;

import org.springframework.stereotype.Component;

@Component
public class ReplicatorUnidadeFederacaoAise extends AbstractReplicator<UF, Long, AiseUnidadeFederacao> implements
        ReplicateAise {

    @Override
    public AiseUnidadeFederacao from(UF unico, AiseUnidadeFederacao legado) {
        legado.setDescricao(unico.getDescricao());
        legado.setIdUnico(unico.getId());

        // The legacy country is looked up before the key check, so the lookup runs on every call,
        // even when the key already exists.
        AisePais pais = getReplicatorFacade().getAisePais(unico.getPais().getId());

        // An existing key is kept as it is; the abbreviation is not compared, so a changed
        // abbreviation does not reach an existing legacy record.
        if (legado.getPk() == null) {
            legado.setPk(AiseUnidadeFederacaoPK.create(unico.getSigla(), pais));
        } else if (legado.getPk().getPais() != null &&
                !unico.getPais().getId().equals(legado.getPk().getPais().getIdUnico())) {
            // Changing the country of an existing record would mean changing its key, so it is
            // rejected.
            throw new UnableToChangePKException(legado.getClass(), unico.getId());
        }

        return legado;
    }

    @Override
    public UF to(AiseUnidadeFederacao legado, UF unico) {
        unico.setId(legado.getIdUnico());
        unico.setSigla(legado.getPk().getSigla());
        unico.setDescricao(legado.getDescricao());

        // The country is optional on the legacy key; when it is absent, the unified country is
        // left untouched.
        if (legado.getPk().getPais() != null) {
            unico.setPais(getReplicatorFacade().createReAttachEloDomain(Pais.class, legado.getPk().getPais()
                    .getIdUnico()));
        }

        return unico;
    }

}
