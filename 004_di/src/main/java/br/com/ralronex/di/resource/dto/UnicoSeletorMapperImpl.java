/*
 * Builds SeletorDTO objects from four kinds of selector entity, setting the selector code and
 * descricao, and returns null for a null input. For Aise, Apice and Siscop the code sits in a
 * composite key. A private helper for each of these types walks getId() then getSeletor() and
 * yields null at the first missing link. Protocolo reads its id directly.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.di.domain.aise.AiseSeletor;
import br.com.ralronex.di.domain.aise.AiseSeletorPK;
import br.com.ralronex.di.domain.apice.ApiceSeletor;
import br.com.ralronex.di.domain.apice.ApiceSeletorPK;
import br.com.ralronex.di.domain.protocolo.ProtocoloSeletor;
import br.com.ralronex.di.domain.siscop.SiscopSeletor;
import br.com.ralronex.di.domain.siscop.SiscopSeletorPK;
import br.com.ralronex.unico.client.dto.SeletorDTO;

import org.springframework.stereotype.Component;

@Component
public class UnicoSeletorMapperImpl implements UnicoSeletorMapper {

    @Override
    public SeletorDTO toSeletorDTO(AiseSeletor seletor) {
        if (seletor == null) {
            return null;
        }

        SeletorDTO seletorDTO = new SeletorDTO();

        // A selector without a key produces a DTO whose seletor is null rather than a
        // NullPointerException.
        seletorDTO.setSeletor(seletorIdSeletorAise(seletor));
        seletorDTO.setDescricao(seletor.getDescricao());

        return seletorDTO;
    }

    @Override
    public SeletorDTO toSeletorDTO(ApiceSeletor seletor) {
        if (seletor == null) {
            return null;
        }

        SeletorDTO seletorDTO = new SeletorDTO();

        // Both icon and route stay unset in every overload, as the interface excludes them.
        seletorDTO.setSeletor(seletorIdSeletorApice(seletor));
        seletorDTO.setDescricao(seletor.getDescricao());

        return seletorDTO;
    }

    @Override
    public SeletorDTO toSeletorDTO(SiscopSeletor seletor) {
        if (seletor == null) {
            return null;
        }

        SeletorDTO seletorDTO = new SeletorDTO();

        seletorDTO.setSeletor(seletorIdSeletorSiscop(seletor));
        seletorDTO.setDescricao(seletor.getDescricao());

        return seletorDTO;
    }

    @Override
    public SeletorDTO toSeletorDTO(ProtocoloSeletor seletor)
    {
        if (seletor == null) {
            return null;
        }

        SeletorDTO seletorDTO = new SeletorDTO();

        // There is no key to walk here: ProtocoloSeletor.getId() is the selector code.
        seletorDTO.setSeletor(seletor.getId());
        seletorDTO.setDescricao(seletor.getDescricao());

        return seletorDTO;
    }

    /**
     * Null-safe path from the entity to its AiseSeletorPK to the code. It returns null if any of
     * these is null and the code otherwise.
     */
    private String seletorIdSeletorAise(AiseSeletor aiseSeletor) {
        if (aiseSeletor == null) {
            return null;
        }
        AiseSeletorPK id = aiseSeletor.getId();
        if (id == null) {
            return null;
        }
        String seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        return seletor;
    }

    /**
     * Same walk as the Aise helper, over ApiceSeletorPK.
     */
    private String seletorIdSeletorApice(ApiceSeletor apiceSeletor) {
        if (apiceSeletor == null) {
            return null;
        }
        ApiceSeletorPK id = apiceSeletor.getId();
        if (id == null) {
            return null;
        }
        String seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        return seletor;
    }

    /**
     * Same walk again, over SiscopSeletorPK; the three helpers differ only in their types.
     */
    private String seletorIdSeletorSiscop(SiscopSeletor siscopSeletor) {
        if (siscopSeletor == null) {
            return null;
        }
        SiscopSeletorPK id = siscopSeletor.getId();
        if (id == null) {
            return null;
        }
        String seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        return seletor;
    }
}
