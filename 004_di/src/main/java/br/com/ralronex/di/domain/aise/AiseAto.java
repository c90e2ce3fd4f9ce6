/*
 * Maps one legal act row of aise.cgato to a JPA entity whose key is an embedded pair of owning
 * entity and act number (AiseAtoPK), and exposes idUnico to replication through Replicable. Lookup
 * references (document type, law scope, act type, module), a self-reference to an authorizing act,
 * a cascaded attached file and a cascaded list of publication rows hang off it. Callers build an
 * instance with of or the with* methods, then fill it through setters. The *Codigo getters turn
 * lookup references into plain codes, giving a placeholder or null when a reference is missing.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.di.domain.AtoEsferaGoverno;
import br.com.ralronex.di.domain.AtoSituacao;
import br.com.ralronex.di.domain.LeiAto;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.replicate.support.Replicable;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * DynamicInsert and DynamicUpdate make Hibernate write only non-null columns on insert and only
 * changed columns on update. Equality and toString use only id, whose parts stay mutable, so
 * changing entidade or idAto of an act already held in a hash-based collection makes it unfindable
 * there.
 */
@Entity
@Table(name = "aise.cgato")
@DynamicInsert
@DynamicUpdate
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
public class AiseAto implements Replicable<LeiAto, Long> {

    public static final Long NUMERO_INVALIDO = Long.valueOf(9999);
    /**
     * Returned by getTipoDocumentoLegalCodigo in place of a code when no document type is set.
     */
    public static final Long TIPO_DOCUMENTO_LEGAL_INVALIDO = Long.valueOf(999);

    @EmbeddedId
    @Valid
    private final AiseAtoPK id = new AiseAtoPK();

    /**
     * Insert and update statements never include this column, so its value only comes from the row
     * as loaded; there is no setter.
     */
    @Column(insertable = false, updatable = false)
    private Long idUnicoAtoISS;

    @ManyToOne
    @JoinColumn(name = "idtipodocumentolegal", referencedColumnName = "id")
    private AiseTipoDocumentoLegal tipoDocumentoLegal;

    @ManyToOne
    @JoinColumn(name = "idtipoescopolei", referencedColumnName = "id")
    private AiseTipoEscopoLei tipoEscopoLei;

    @ManyToOne
    @JoinColumn
    private AiseTipoAto tipoAto;

    private Long numeroAto;

    private Long anoAto;

    @Column(name = "ESFERA", length = 1)
    private AtoEsferaGoverno esfera;

    private LocalDate dataAto;

    private LocalDate dataPublicacao;

    private LocalDate dataInicioVigencia;

    private LocalDate dataFimVigencia;

    @Column(length = 1)
    private AtoSituacao situacao;

    @Length(max = 4000)
    private String descricao;

    @Length(max = 20)
    private String numeroAtoTce;

    private Long numeroEdicao;

    private Long anoEdicao;

    private LocalDate dataGeracaoTc;

    /**
     * Self-reference to the authorizing act: the two join columns hold the other act's entidade
     * and idato, matching the two parts of AiseAtoPK.
     */
    @ManyToOne
    @JoinColumns({
            @JoinColumn(name = "entidadeleiautor", referencedColumnName = "entidade"),
            @JoinColumn(name = "leiautorizativa", referencedColumnName = "idato") })
    private AiseAto leiAutorizativa;

    private LocalDate dataCadastro;

    private Long idTce;

    @ManyToOne
    private AiseModulo modulo;

    /**
     * Owned by AiseAtoPublicacaoPK.ato, so a publication added here must also point back to this
     * act, which AiseAtoPublicacao.of does. Saving or deleting the act cascades to the list, and
     * removing an element deletes its row. The list is final, so its contents change through
     * getPublicacoes and it is never replaced.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "id.ato")
    private final List<AiseAtoPublicacao> publicacoes = new ArrayList<>();

    @Valid
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "idarquivo")
    private Arquivo arquivo;

    private Long idUnico;

    public AiseAtoPK getId() {
        return id;
    }

    public Long getIdUnicoAtoISS() {
        return idUnicoAtoISS;
    }

    public AiseTipoDocumentoLegal getTipoDocumentoLegal() {
        return tipoDocumentoLegal;
    }

    public void setTipoDocumentoLegal(AiseTipoDocumentoLegal tipoDocumentoLegal) {
        this.tipoDocumentoLegal = tipoDocumentoLegal;
    }

    public AiseTipoEscopoLei getTipoEscopoLei() {
        return tipoEscopoLei;
    }

    public void setTipoEscopoLei(AiseTipoEscopoLei tipoEscopoLei) {
        this.tipoEscopoLei = tipoEscopoLei;
    }

    public AiseTipoAto getTipoAto() {
        return tipoAto;
    }

    public void setTipoAto(AiseTipoAto tipoAto) {
        this.tipoAto = tipoAto;
    }

    public Long getNumeroAto() {
        return numeroAto;
    }

    public void setNumeroAto(Long numeroAto) {
        this.numeroAto = numeroAto;
    }

    public Long getAnoAto() {
        return anoAto;
    }

    public void setAnoAto(Long anoAto) {
        this.anoAto = anoAto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNumeroAtoTce() {
        return numeroAtoTce;
    }

    public void setNumeroAtoTce(String numeroAtoTce) {
        this.numeroAtoTce = numeroAtoTce;
    }

    public Long getNumeroEdicao() {
        return numeroEdicao;
    }

    public void setNumeroEdicao(Long numeroEdicao) {
        this.numeroEdicao = numeroEdicao;
    }

    public Long getAnoEdicao() {
        return anoEdicao;
    }

    public void setAnoEdicao(Long anoEdicao) {
        this.anoEdicao = anoEdicao;
    }

    @Override
    public void setIdUnico(Long idUnico) {
        this.idUnico = idUnico;
    }

    @Override
    public Long getIdUnico() {
        return idUnico;
    }

    /**
     * Unlike the other code getters, a missing document type yields the
     * TIPO_DOCUMENTO_LEGAL_INVALIDO placeholder rather than null.
     */
    public Long getTipoDocumentoLegalCodigo() {

        if (tipoDocumentoLegal == null) {
            return TIPO_DOCUMENTO_LEGAL_INVALIDO;
        }

        return tipoDocumentoLegal.getCodigo();
    }

    public Long getTipoEscopoLeiCodigo() {

        if (tipoEscopoLei == null) {
            return null;
        }

        return tipoEscopoLei.getCodigo();
    }

    /**
     * The act type's code is text, so it is trimmed and parsed: " 12 " gives 12, while a missing
     * type, a null code or a code like "A1" gives null instead of throwing.
     */
    public Long getTipoAtoCodigo() {

        if (tipoAto == null || tipoAto.getCodigo() == null) {
            return null;
        }

        // non-numeric codes have no numeric value
        try {
            return Long.valueOf(tipoAto.getCodigo().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Fluent setter returning this, so creation can chain, e.g. AiseAto.of(entidade,
     * 5L).withNumero(12L).
     */
    public AiseAto withNumero(Long numero) {
        setNumeroAto(numero);
        return this;
    }

    /**
     * Writes only the idAto part of the existing key; the entity part is kept.
     */
    public AiseAto withIdAto(Long id) {
        getId().setIdAto(id);
        return this;
    }

    public AtoEsferaGoverno getEsfera() {
        return esfera;
    }

    public void setEsfera(AtoEsferaGoverno esfera) {
        this.esfera = esfera;
    }

    public AtoSituacao getSituacao() {
        return situacao;
    }

    public void setSituacao(AtoSituacao situacao) {
        this.situacao = situacao;
    }

    public LocalDate getDataAto() {
        return dataAto;
    }

    public void setDataAto(LocalDate dataAto) {
        this.dataAto = dataAto;
    }

    public LocalDate getDataPublicacao() {
        return dataPublicacao;
    }

    public void setDataPublicacao(LocalDate dataPublicacao) {
        this.dataPublicacao = dataPublicacao;
    }

    public LocalDate getDataInicioVigencia() {
        return dataInicioVigencia;
    }

    public void setDataInicioVigencia(LocalDate dataInicioVigencia) {
        this.dataInicioVigencia = dataInicioVigencia;
    }

    public LocalDate getDataFimVigencia() {
        return dataFimVigencia;
    }

    public void setDataFimVigencia(LocalDate dataFimVigencia) {
        this.dataFimVigencia = dataFimVigencia;
    }

    public AiseAto getLeiAutorizativa() {
        return leiAutorizativa;
    }

    public void setLeiAutorizativa(AiseAto leiAutorizativa) {
        this.leiAutorizativa = leiAutorizativa;
    }

    public LocalDate getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(LocalDate dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Long getIdTce() {
        return idTce;
    }

    public void setIdTce(Long idTce) {
        this.idTce = idTce;
    }

    public AiseModulo getModulo() {
        return modulo;
    }

    public void setModulo(AiseModulo modulo) {
        this.modulo = modulo;
    }

    public LocalDate getDataGeracaoTc() {
        return dataGeracaoTc;
    }

    public void setDataGeracaoTc(LocalDate dataGeracaoTc) {
        this.dataGeracaoTc = dataGeracaoTc;
    }

    /**
     * Returns the managed list itself, so additions and removals go straight to the cascaded
     * collection.
     */
    public List<AiseAtoPublicacao> getPublicacoes() {
        return publicacoes;
    }

    public Arquivo getArquivo() {
        return arquivo;
    }

    public void setArquivo(Arquivo arquivo) {
        this.arquivo = arquivo;
    }

    /**
     * Builds a new, unmanaged act with both key parts set; every other field stays null apart from
     * the empty publication list.
     */
    public static AiseAto of(AiseEntidade entidade, Long id) {

        AiseAto ato = new AiseAto();
        ato.id.setEntidade(entidade);
        ato.id.setIdAto(id);

        return ato;
    }

    public AiseAto withLeiAutorizativa(AiseAto aiseAto) {
        setLeiAutorizativa(aiseAto);
        return this;
    }

}
