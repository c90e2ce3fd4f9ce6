/*
 * Implements the user-to-DTO conversions declared by UnicoMapper as a Spring component. Every
 * method returns null for a null source; otherwise it builds a new DTO field by field, mapping
 * nested objects through the sibling methods and module references through the injected
 * UnicoModuloMapper. Collections go through protected helpers that return null for a null source,
 * so a target collection is set only when the source has one. The user conversion ends by calling
 * the interface's default mapperRecursos to fill in the resource names.
 */
package br.com.ralronex.di.resource.dto;

import br.com.ralronex.di.domain.Entidade;
import br.com.ralronex.di.domain.Grupo;
import br.com.ralronex.di.domain.Recurso;
import br.com.ralronex.di.domain.Rg;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.domain.Usuario;
import br.com.ralronex.di.domain.UsuarioEntidade;
import br.com.ralronex.di.domain.UsuarioModulo;
import br.com.ralronex.unico.client.domain.EntidadeDTO;
import br.com.ralronex.unico.client.domain.GrupoDTO;
import br.com.ralronex.unico.client.domain.RecursoDTO;
import br.com.ralronex.unico.client.domain.RgDTO;
import br.com.ralronex.unico.client.domain.UsuarioDTO;
import br.com.ralronex.unico.client.domain.UsuarioEntidadeDTO;
import br.com.ralronex.unico.client.domain.UsuarioModoAutenticacao;
import br.com.ralronex.unico.client.domain.UsuarioModuloDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UnicoMapperImpl implements UnicoMapper {

    @Autowired
    private UnicoModuloMapper unicoModuloMapper;

    @Override
    public UsuarioDTO toUsuarioDTO(Usuario usuario) {
        if ( usuario == null ) {
            return null;
        }

        UsuarioDTO usuarioDTO = new UsuarioDTO();

        usuarioDTO.setId( usuario.getId() );
        usuarioDTO.setUsuario( usuario.getUsuario() );
        usuarioDTO.setAtivo( usuario.getAtivo() );
        usuarioDTO.setEmail( usuario.getEmail() );
        usuarioDTO.setNome( usuario.getNome() );
        usuarioDTO.setCpf( usuario.getCpf() );
        usuarioDTO.setCargo( usuario.getCargo() );
        usuarioDTO.setMatricula( usuario.getMatricula() );
        // The responsible user is converted by this same method, so the whole chain of responsible
        // users is mapped until one has no responsible user.
        usuarioDTO.setUsuarioResponsavel( toUsuarioDTO( usuario.getUsuarioResponsavel() ) );
        usuarioDTO.setRg( toRgDTO( usuario.getRg() ) );
        usuarioDTO.setContaBloqueada( usuario.getContaBloqueada() );
        usuarioDTO.setSenhaExpirada( usuario.getSenhaExpirada() );
        usuarioDTO.setModoAutenticacao( toUsuarioModoAutenticacao( usuario.getModoAutenticacao() ) );
        usuarioDTO.setUsuarioOriginal( usuario.getUsuarioOriginal() );
        usuarioDTO.setInvalido( usuario.getInvalido() );
        // When the entity has no entities list, setEntidades is not called and the DTO keeps its
        // own default; the modules and groups below follow the same rule.
        List<UsuarioEntidadeDTO> list = usuarioEntidadeListToUsuarioEntidadeDTOList( usuario.getEntidades() );
        if ( list != null ) {
            usuarioDTO.setEntidades( list );
        }
        List<UsuarioModuloDTO> list_ = usuarioModuloListToUsuarioModuloDTOList( usuario.getModulos() );
        if ( list_ != null ) {
            usuarioDTO.setModulos( list_ );
        }
        Set<GrupoDTO> set = grupoSetToGrupoDTOSet( usuario.getGrupos() );
        if ( set != null ) {
            usuarioDTO.setGrupos( set );
        }
        // Runs last, so the resource names are set after all other fields; this method never sets
        // recursos itself.
        mapperRecursos( usuario, usuarioDTO );

        return usuarioDTO;
    }

    @Override
    public UsuarioModoAutenticacao toUsuarioModoAutenticacao(br.com.ralronex.di.domain.UsuarioModoAutenticacao usuarioModoAutenticacao) {
        if ( usuarioModoAutenticacao == null ) {
            return null;
        }

        UsuarioModoAutenticacao usuarioModoAutenticacao_;

        // Each domain constant maps to the client constant of the same name; any other domain
        // constant reaches the default branch and throws IllegalArgumentException.
        switch ( usuarioModoAutenticacao ) {
            case INTERNO: usuarioModoAutenticacao_ = UsuarioModoAutenticacao.INTERNO;
            break;
            case SERVIDOR_LDAP: usuarioModoAutenticacao_ = UsuarioModoAutenticacao.SERVIDOR_LDAP;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + usuarioModoAutenticacao );
        }

        return usuarioModoAutenticacao_;
    }

    @Override
    public RgDTO toRgDTO(Rg rg) {
        if ( rg == null ) {
            return null;
        }

        RgDTO rgDTO_ = new RgDTO();

        rgDTO_.setUf( rgUfSigla( rg ) );
        rgDTO_.setNumero( rg.getNumero() );
        rgDTO_.setDataEmissao( rg.getDataEmissao() );
        rgDTO_.setOrgaoEmissor( rg.getOrgaoEmissor() );

        return rgDTO_;
    }

    @Override
    public UsuarioModuloDTO toUsuarioModuloDTO(UsuarioModulo usuarioModulo) {
        if ( usuarioModulo == null ) {
            return null;
        }

        UsuarioModuloDTO usuarioModuloDTO_ = new UsuarioModuloDTO();

        usuarioModuloDTO_.setId( usuarioModulo.getId() );
        usuarioModuloDTO_.setModulo( unicoModuloMapper.toModuloDTO( usuarioModulo.getModulo() ) );
        usuarioModuloDTO_.setPrincipal( usuarioModulo.getPrincipal() );

        return usuarioModuloDTO_;
    }

    @Override
    public GrupoDTO toGrupoDTO(Grupo grupo) {
        if ( grupo == null ) {
            return null;
        }

        GrupoDTO grupoDTO_ = new GrupoDTO();

        grupoDTO_.setId( grupo.getId() );
        grupoDTO_.setNome( grupo.getNome() );

        return grupoDTO_;
    }

    @Override
    public RecursoDTO toRecursoDTO(Recurso recurso) {
        if ( recurso == null ) {
            return null;
        }

        RecursoDTO recursoDTO = new RecursoDTO();

        recursoDTO.setId( recurso.getId() );
        recursoDTO.setNome( recurso.getNome() );
        recursoDTO.setDescricao( recurso.getDescricao() );
        recursoDTO.setFuncionalidade( recurso.getFuncionalidade() );
        recursoDTO.setModulo( unicoModuloMapper.toModuloDTO( recurso.getModulo() ) );

        return recursoDTO;
    }

    @Override
    public UsuarioEntidadeDTO toUsuarioEntidadeDTO(UsuarioEntidade usuarioEntidade) {
        if ( usuarioEntidade == null ) {
            return null;
        }

        UsuarioEntidadeDTO usuarioEntidadeDTO_ = new UsuarioEntidadeDTO();

        usuarioEntidadeDTO_.setId( usuarioEntidade.getId() );
        usuarioEntidadeDTO_.setEntidade( toEntidadeDTO( usuarioEntidade.getEntidade() ) );
        usuarioEntidadeDTO_.setPrincipal( usuarioEntidade.getPrincipal() );

        return usuarioEntidadeDTO_;
    }

    @Override
    public EntidadeDTO toEntidadeDTO(Entidade entidade) {
        if ( entidade == null ) {
            return null;
        }

        EntidadeDTO entidadeDTO_ = new EntidadeDTO();

        entidadeDTO_.setId( entidade.getId() );
        entidadeDTO_.setNome( entidade.getNome() );
        entidadeDTO_.setEntidadePrincipal( entidade.getEntidadePrincipal() );
        entidadeDTO_.setIdentificacaoTCE( entidade.getIdentificacaoTCE() );
        entidadeDTO_.setTipo( entidade.getTipo() );
        entidadeDTO_.setEntidadeConsole( entidade.getEntidadeConsole() );
        entidadeDTO_.setSiglaUF( entidade.getSiglaUF() );
        entidadeDTO_.setCnpj( entidade.getCnpj() );
        // The crest bytes are copied with Arrays.copyOf, so changing the DTO's array leaves the
        // entity's array as it was; a null crest leaves the DTO field unset.
        if ( entidade.getBrasao() != null ) {
            byte[] brasao_ = entidade.getBrasao();
            entidadeDTO_.setBrasao( Arrays.copyOf( brasao_, brasao_.length ) );
        }

        return entidadeDTO_;
    }

    /**
     * Keeps the source order, and a null element becomes a null entry because toUsuarioEntidadeDTO
     * returns null for it; the modules helper below works the same way.
     */
    protected List<UsuarioEntidadeDTO> usuarioEntidadeListToUsuarioEntidadeDTOList(List<UsuarioEntidade> list) {
        if ( list == null ) {
            return null;
        }

        List<UsuarioEntidadeDTO> list_ = new ArrayList<UsuarioEntidadeDTO>();
        for ( UsuarioEntidade usuarioEntidade : list ) {
            list_.add( toUsuarioEntidadeDTO( usuarioEntidade ) );
        }

        return list_;
    }

    protected List<UsuarioModuloDTO> usuarioModuloListToUsuarioModuloDTOList(List<UsuarioModulo> list) {
        if ( list == null ) {
            return null;
        }

        List<UsuarioModuloDTO> list_ = new ArrayList<UsuarioModuloDTO>();
        for ( UsuarioModulo usuarioModulo : list ) {
            list_.add( toUsuarioModuloDTO( usuarioModulo ) );
        }

        return list_;
    }

    /**
     * Collects into a HashSet, so DTOs that GrupoDTO's equality treats as equal collapse into one
     * entry.
     */
    protected Set<GrupoDTO> grupoSetToGrupoDTOSet(Set<Grupo> set) {
        if ( set == null ) {
            return null;
        }

        Set<GrupoDTO> set_ = new HashSet<GrupoDTO>();
        for ( Grupo grupo : set ) {
            set_.add( toGrupoDTO( grupo ) );
        }

        return set_;
    }

    /**
     * Walks from rg to its uf and then to the sigla, returning null as soon as any link is null
     * instead of throwing; for example, an Rg without a UF yields a null uf on the DTO.
     */
    private String rgUfSigla(Rg rg) {
        if ( rg == null ) {
            return null;
        }
        UF uf = rg.getUf();
        if ( uf == null ) {
            return null;
        }
        String sigla = uf.getSigla();
        if ( sigla == null ) {
            return null;
        }
        return sigla;
    }
}
