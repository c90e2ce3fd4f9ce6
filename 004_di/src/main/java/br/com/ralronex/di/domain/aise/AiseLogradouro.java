/*
 * Entity for aise.logradouro, identified by AiseLogradouroPK, which pairs a city with a code.
 * AiseEntidade reaches it through that same pair. Rows are held in the second-level cache region
 * named ehcache with read-write concurrency. correto and inativo pass through
 * BooleanToStringConverter, and leiAto is joined by two columns to AiseAto. Equality uses only pk,
 * and the constructors and withPk let a caller attach a key when the object is created.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "aise.logradouro")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@ToString
@EqualsAndHashCode(of = "pk")
public class AiseLogradouro implements Replicable<Logradouro, Long>{

    @EmbeddedId
    @Valid
    private AiseLogradouroPK pk;

    @Length(max = 100)
    @Caption("Descrição")
    private String descricao;

    @ManyToOne
    @Caption("Tipo Logradouro")
    private AiseTipoLogradouro tipoLogradouro;

    /**
     * Starts as TRUE on new instances; the converter stores the Boolean as a string column, and
     * its string format is defined in BooleanToStringConverter.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean correto = Boolean.TRUE;

    @Length(max = 60)
    private String localizacao;

    /**
     * Starts as FALSE on new instances and uses the same string conversion as correto.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean inativo = Boolean.FALSE;

    @Length(max = 100)
    private String descricaoAnterior;

    private Long logradouroinicio;

    private Long idUnico;

    /**
     * Starts as FALSE, but unlike correto and inativo it has no converter, so it uses the default
     * Boolean column mapping.
     */
    @Caption("Não Nomeado")
    private Boolean naoNomeado = Boolean.FALSE;

    /**
     * Two-column foreign key: idato maps to AiseAto's idato and entidadeato maps to its entidade
     * column, so both must be set for the link to resolve.
     */
    @ManyToOne
    @Caption("Lei/Ato")
    @JoinColumns(value = {
            @JoinColumn(name = "idato", referencedColumnName = "idato"),
            @JoinColumn(name = "entidadeato", referencedColumnName = "entidade")
    })
    private AiseAto leiAto;

    public AiseLogradouro(){
    }

    /**
     * Sets the key without checking it; a null pk leaves the instance with no identity, and two
     * such instances compare equal.
     */
    public AiseLogradouro(final AiseLogradouroPK pk){
        this.pk = pk;
    }

    /**
     * Fluent form of setPk that returns this.
     */
    public AiseLogradouro withPk(final AiseLogradouroPK aiseLogradouroPK) {
        setPk(aiseLogradouroPK);
        return this;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public AiseTipoLogradouro getTipoLogradouro() {
        return tipoLogradouro;
    }

    public void setTipoLogradouro(final AiseTipoLogradouro tipoLogradouro) {
        this.tipoLogradouro = tipoLogradouro;
    }

    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    @Override
    public void setIdUnico(final Long idUnico) {
        this.idUnico = idUnico;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(final String localizacao) {
        this.localizacao = localizacao;
    }

    public Boolean getInativo() {
        return inativo;
    }

    public void setInativo(final Boolean inativo) {
        this.inativo = inativo;
    }

    public String getDescricaoAnterior() {
        return descricaoAnterior;
    }

    public void setDescricaoAnterior(final String descricaoAnterior) {
        this.descricaoAnterior = descricaoAnterior;
    }

    public Long getLogradouroinicio() {
        return logradouroinicio;
    }

    public void setLogradouroinicio(final Long logradouroinicio) {
        this.logradouroinicio = logradouroinicio;
    }

    public AiseLogradouroPK getPk() {
        return pk;
    }

    public void setPk(final AiseLogradouroPK pk) {
        this.pk = pk;
    }

    public Boolean getCorreto() {
        return correto;
    }

    public void setCorreto(final Boolean correto) {
        this.correto = correto;
    }

    public Boolean getNaoNomeado() {
        return naoNomeado;
    }

    public void setNaoNomeado(final Boolean naoNomeado) {
        this.naoNomeado = naoNomeado;
    }

    public AiseAto getLeiAto() {
        return leiAto;
    }

    public void setLeiAto(final AiseAto leiAto) {
        this.leiAto = leiAto;
    }
}
