/*
 * Converts per-user selector records from four systems into UsuarioSeletorDTO, copying the
 * permission flags and building the nested module and selector DTOs through the injected module
 * and selector mappers. For each record a private helper walks the composite key, with a null
 * check at every step. For Aise, Apice and Siscop the module is reached through id, seletor, the
 * selector's id and then modulo; for Protocolo it is read from id.modulo. A missing link yields
 * null, which the delegate mappers turn into a null nested DTO, and a null record returns null.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.di.domain.aise.AiseModulo;
import br.com.ralronex.di.domain.aise.AiseSeletor;
import br.com.ralronex.di.domain.aise.AiseSeletorPK;
import br.com.ralronex.di.domain.aise.AiseUsuarioSeletor;
import br.com.ralronex.di.domain.aise.AiseUsuarioSeletorPK;
import br.com.ralronex.di.domain.apice.ApiceModulo;
import br.com.ralronex.di.domain.apice.ApiceSeletor;
import br.com.ralronex.di.domain.apice.ApiceSeletorPK;
import br.com.ralronex.di.domain.apice.ApiceUsuarioSeletor;
import br.com.ralronex.di.domain.apice.ApiceUsuarioSeletorPK;
import br.com.ralronex.di.domain.protocolo.ProtocoloModulo;
import br.com.ralronex.di.domain.protocolo.ProtocoloSeletor;
import br.com.ralronex.di.domain.protocolo.ProtocoloUsuarioSeletor;
import br.com.ralronex.di.domain.protocolo.ProtocoloUsuarioSeletorPK;
import br.com.ralronex.di.domain.siscop.SiscopModulo;
import br.com.ralronex.di.domain.siscop.SiscopSeletor;
import br.com.ralronex.di.domain.siscop.SiscopSeletorPK;
import br.com.ralronex.di.domain.siscop.SiscopUsuarioSeletor;
import br.com.ralronex.di.domain.siscop.SiscopUsuarioSeletorPK;
import br.com.ralronex.unico.client.dto.UsuarioSeletorDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UnicoUsuarioSeletorMapperImpl implements UnicoUsuarioSeletorMapper {

    /**
     * Converts the module found in the key. The overload called is chosen by the helper's static
     * return type, so an AiseModulo goes to toModuloDTO(AiseModulo).
     */
    @Autowired
    private UnicoModuloMapper unicoModuloMapper;

    /**
     * Converts the selector found in the key; the delegate copies its code and descricao.
     */
    @Autowired
    private UnicoSeletorMapper unicoSeletorMapper;


    @Override
    public UsuarioSeletorDTO toUsuarioSeletorDTO(AiseUsuarioSeletor usuarioSeletor) {
        if (usuarioSeletor == null) {
            return null;
        }

        UsuarioSeletorDTO usuarioSeletorDTO = new UsuarioSeletorDTO();

        // If any of id, seletor, the selector's id or modulo is null, the helper returns null and
        // toModuloDTO(null) also returns null. modulo then ends up null without an exception.
        usuarioSeletorDTO.setModulo(unicoModuloMapper.toModuloDTO(usuarioSeletorIdSeletorIdModuloAise(usuarioSeletor)));
        // Only id and seletor need to be present here, so a record can carry a selector DTO while
        // its modulo is null.
        usuarioSeletorDTO.setSeletor(unicoSeletorMapper.toSeletorDTO(usuarioSeletorIdSeletorAise(usuarioSeletor)));
        // favorito, inserir, alterar, excluir and funcaoEspecial are passed straight from the
        // entity getters to the DTO setters.
        usuarioSeletorDTO.setFavorito(usuarioSeletor.getFavorito());
        usuarioSeletorDTO.setInserir(usuarioSeletor.getInserir());
        usuarioSeletorDTO.setAlterar(usuarioSeletor.getAlterar());
        usuarioSeletorDTO.setExcluir(usuarioSeletor.getExcluir());
        usuarioSeletorDTO.setFuncaoEspecial(usuarioSeletor.getFuncaoEspecial());

        // pesquisaVazia is not set for Aise records and stays as the new DTO has it.
        return usuarioSeletorDTO;
    }

    @Override
    public UsuarioSeletorDTO toUsuarioSeletorDTO(ApiceUsuarioSeletor usuarioSeletor) {
        // A null record returns null before any delegate is called.
        if (usuarioSeletor == null) {
            return null;
        }

        UsuarioSeletorDTO usuarioSeletorDTO = new UsuarioSeletorDTO();

        // Same null-safe key walk as the Aise overload, over the Apice types.
        usuarioSeletorDTO.setModulo(unicoModuloMapper.toModuloDTO(usuarioSeletorIdSeletorIdModuloApice(usuarioSeletor)));
        usuarioSeletorDTO.setSeletor(unicoSeletorMapper.toSeletorDTO(usuarioSeletorIdSeletorApice(usuarioSeletor)));
        usuarioSeletorDTO.setFavorito(usuarioSeletor.getFavorito());
        usuarioSeletorDTO.setInserir(usuarioSeletor.getInserir());
        usuarioSeletorDTO.setAlterar(usuarioSeletor.getAlterar());
        usuarioSeletorDTO.setExcluir(usuarioSeletor.getExcluir());
        usuarioSeletorDTO.setFuncaoEspecial(usuarioSeletor.getFuncaoEspecial());
        // Unlike Aise and Siscop, Apice records carry pesquisaVazia into the DTO.
        usuarioSeletorDTO.setPesquisaVazia(usuarioSeletor.getPesquisaVazia());

        return usuarioSeletorDTO;
    }

    @Override
    public UsuarioSeletorDTO toUsuarioSeletorDTO(SiscopUsuarioSeletor usuarioSeletor) {
        if (usuarioSeletor == null) {
            return null;
        }

        UsuarioSeletorDTO usuarioSeletorDTO = new UsuarioSeletorDTO();

        // Siscop mirrors the Aise overload, including leaving pesquisaVazia unset.
        usuarioSeletorDTO.setModulo(unicoModuloMapper.toModuloDTO(usuarioSeletorIdSeletorIdModuloSiscop(usuarioSeletor)));
        usuarioSeletorDTO.setSeletor(unicoSeletorMapper.toSeletorDTO(usuarioSeletorIdSeletorSiscop(usuarioSeletor)));
        usuarioSeletorDTO.setFavorito(usuarioSeletor.getFavorito());
        usuarioSeletorDTO.setInserir(usuarioSeletor.getInserir());
        usuarioSeletorDTO.setAlterar(usuarioSeletor.getAlterar());
        usuarioSeletorDTO.setExcluir(usuarioSeletor.getExcluir());
        usuarioSeletorDTO.setFuncaoEspecial(usuarioSeletor.getFuncaoEspecial());

        return usuarioSeletorDTO;
    }

    @Override
    public UsuarioSeletorDTO toUsuarioSeletorDTO(ProtocoloUsuarioSeletor usuarioSeletor) {
        if (usuarioSeletor == null) {
            return null;
        }

        UsuarioSeletorDTO usuarioSeletorDTO = new UsuarioSeletorDTO();

        // The module is read from the record's key, not from the selector, so modulo and seletor
        // are found independently and either can be null on its own.
        usuarioSeletorDTO.setModulo(unicoModuloMapper.toModuloDTO(usuarioSeletorIdModulo(usuarioSeletor)));
        usuarioSeletorDTO.setSeletor(unicoSeletorMapper.toSeletorDTO(usuarioSeletorIdSeletorProtocolo(usuarioSeletor)));
        usuarioSeletorDTO.setFavorito(usuarioSeletor.getFavorito());
        usuarioSeletorDTO.setInserir(usuarioSeletor.getInserir());
        usuarioSeletorDTO.setAlterar(usuarioSeletor.getAlterar());
        usuarioSeletorDTO.setExcluir(usuarioSeletor.getExcluir());
        usuarioSeletorDTO.setFuncaoEspecial(usuarioSeletor.getFuncaoEspecial());
        // Protocolo, like Apice, copies pesquisaVazia.
        usuarioSeletorDTO.setPesquisaVazia(usuarioSeletor.getPesquisaVazia());

        return usuarioSeletorDTO;
    }

    /**
     * Walks id, then seletor, then the selector's AiseSeletorPK, then modulo, returning null at
     * the first null link. For example, a record whose selector has no key gives null.
     */
    private AiseModulo usuarioSeletorIdSeletorIdModuloAise(AiseUsuarioSeletor aiseUsuarioSeletor) {
        if (aiseUsuarioSeletor == null) {
            return null;
        }
        AiseUsuarioSeletorPK id = aiseUsuarioSeletor.getId();
        if (id == null) {
            return null;
        }
        AiseSeletor seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        AiseSeletorPK seletorId = seletor.getId();
        if (seletorId == null) {
            return null;
        }
        AiseModulo modulo = seletorId.getModulo();
        if (modulo == null) {
            return null;
        }
        return modulo;
    }

    /**
     * Stops after id and seletor. This is the same prefix as the module walk above, so both
     * helpers agree on whether a selector exists.
     */
    private AiseSeletor usuarioSeletorIdSeletorAise(AiseUsuarioSeletor aiseUsuarioSeletor) {
        if (aiseUsuarioSeletor == null) {
            return null;
        }
        AiseUsuarioSeletorPK id = aiseUsuarioSeletor.getId();
        if (id == null) {
            return null;
        }
        AiseSeletor seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        return seletor;
    }

    /**
     * Apice copy of the module walk, through ApiceUsuarioSeletorPK and ApiceSeletorPK.
     */
    private ApiceModulo usuarioSeletorIdSeletorIdModuloApice(ApiceUsuarioSeletor apiceUsuarioSeletor) {
        if (apiceUsuarioSeletor == null) {
            return null;
        }
        ApiceUsuarioSeletorPK id = apiceUsuarioSeletor.getId();
        if (id == null) {
            return null;
        }
        ApiceSeletor seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        ApiceSeletorPK seletorId = seletor.getId();
        if (seletorId == null) {
            return null;
        }
        ApiceModulo modulo = seletorId.getModulo();
        if (modulo == null) {
            return null;
        }
        return modulo;
    }

    /**
     * Apice copy of the selector walk.
     */
    private ApiceSeletor usuarioSeletorIdSeletorApice(ApiceUsuarioSeletor apiceUsuarioSeletor) {
        if (apiceUsuarioSeletor == null) {
            return null;
        }
        ApiceUsuarioSeletorPK id = apiceUsuarioSeletor.getId();
        if (id == null) {
            return null;
        }
        ApiceSeletor seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        return seletor;
    }

    /**
     * Siscop copy of the module walk, through SiscopUsuarioSeletorPK and SiscopSeletorPK.
     */
    private SiscopModulo usuarioSeletorIdSeletorIdModuloSiscop(SiscopUsuarioSeletor siscopUsuarioSeletor) {
        if (siscopUsuarioSeletor == null) {
            return null;
        }
        SiscopUsuarioSeletorPK id = siscopUsuarioSeletor.getId();
        if (id == null) {
            return null;
        }
        SiscopSeletor seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        SiscopSeletorPK seletorId = seletor.getId();
        if (seletorId == null) {
            return null;
        }
        SiscopModulo modulo = seletorId.getModulo();
        if (modulo == null) {
            return null;
        }
        return modulo;
    }

    /**
     * Siscop copy of the selector walk.
     */
    private SiscopSeletor usuarioSeletorIdSeletorSiscop(SiscopUsuarioSeletor siscopUsuarioSeletor) {
        if (siscopUsuarioSeletor == null) {
            return null;
        }
        SiscopUsuarioSeletorPK id = siscopUsuarioSeletor.getId();
        if (id == null) {
            return null;
        }
        SiscopSeletor seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }
        return seletor;
    }

    /**
     * Protocolo's two-step walk goes from the record to ProtocoloUsuarioSeletorPK and then to
     * modulo, returning null at the first missing link.
     */
    private ProtocoloModulo usuarioSeletorIdModulo(ProtocoloUsuarioSeletor protocoloUsuarioSeletor) {
        if (protocoloUsuarioSeletor == null) {
            return null;
        }

        // A record without a key gives null for both the module and the selector.
        ProtocoloUsuarioSeletorPK id = protocoloUsuarioSeletor.getId();
        if (id == null) {
            return null;
        }

        ProtocoloModulo modulo = id.getModulo();
        if (modulo == null) {
            return null;
        }

        return modulo;
    }

    /**
     * Protocolo's selector walk shares its first step with the module walk and reads seletor from
     * the same key.
     */
    private ProtocoloSeletor usuarioSeletorIdSeletorProtocolo(ProtocoloUsuarioSeletor protocoloUsuarioSeletor) {
        if (protocoloUsuarioSeletor == null) {
            return null;
        }

        ProtocoloUsuarioSeletorPK id = protocoloUsuarioSeletor.getId();
        if (id == null) {
            return null;
        }

        ProtocoloSeletor seletor = id.getSeletor();
        if (seletor == null) {
            return null;
        }

        return seletor;
    }
}
