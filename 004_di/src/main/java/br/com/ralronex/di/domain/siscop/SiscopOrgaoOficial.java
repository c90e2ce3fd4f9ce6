/*
 * Maps siscop.orgaoOficial as a JPA entity keyed by an embedded SiscopOrgaoOficialPK, with an
 * operation number, supplier, bidding data, office type, a linked law or act, and closing data.
 * of(entidade) creates an instance with the entity part of the key filled in, and the with...
 * methods return this so further fields can be chained. Equality uses only the embedded key.
 * @DynamicInsert and @DynamicUpdate make Hibernate write only the non-null columns on insert and
 * only the changed columns on update.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.di.domain.VeiculoPublicacao;
import br.com.ralronex.di.replicate.support.Replicable;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "siscop.orgaoOficial")
@DynamicInsert
@DynamicUpdate
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class SiscopOrgaoOficial implements EloEntity<SiscopOrgaoOficialPK>, Replicable<VeiculoPublicacao, Long> {

    /**
     * Created together with the object so that getId().setEntidade(...) in withEntidade works on a
     * new instance without a null check.
     */
    @EmbeddedId
    @Valid
    @Getter
    @Setter
    @EqualsAndHashCode.Include
    private SiscopOrgaoOficialPK id = new SiscopOrgaoOficialPK();

    /**
     * Bean validation rejects a record whose operation number is missing.
     */
    @Column(name = "cdOperacao")
    @NotNull
    @Getter
    @Setter
    private Long numeroOperacao;

    /**
     * With NotFoundAction.IGNORE, a foreign key that points to a missing supplier row loads as
     * null instead of raising an error.
     */
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    @Getter
    @Setter
    private SiscopFornecedor fornecedor;

    @Column(name = "dtInicio")
    @Getter
    @Setter
    private LocalDate dataInicio;

    @Column(name = "flLicitacao")
    @Getter
    @Setter
    private Boolean possuiLicitacao;

    /**
     * The same rule applies here: a missing entity row loads as null.
     */
    @Getter
    @Setter
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    private SiscopEntidade entidadeLicitacao;

    @Column(name = "nrLicitacao")
    @Getter
    @Setter
    private Long numeroLicitacao;

    @Column(name = "nrAnoLicitacao")
    @Getter
    @Setter
    private Long anoLicitacao;

    @ManyToOne
    @JoinColumn(name = "idModalidadeLicitacao")
    @Getter
    @Setter
    private SiscopTiposLicitacao tipoLicitacao;

    @ManyToOne
    @JoinColumn(name = "idTipoOrgaoOficial")
    @Getter
    @Setter
    private SiscopTipoOrgaoOficial tipoOrgaoOficial;

    /**
     * Only the getter is generated here, and the setter is written by hand below. A missing law or
     * act row loads as null.
     */
    @ManyToOne
    @JoinColumn(name = "cdcontroleleiato")
    @NotFound(action = NotFoundAction.IGNORE)
    @Getter
    private SiscopLeisAtos leiato;

    @Column(length = 250, name = "dsobservacao")
    @Length(max = 250)
    @Getter
    @Setter
    private String observacao;


    @Column(name = "dtBaixa")
    @Getter
    @Setter
    private LocalDate dataBaixa;

    @Column(length = 250, name = "dsMotivoBaixa")
    @Length(max = 250)
    @Getter
    @Setter
    private String motivoBaixa;

    @Getter
    @Setter
    private LocalDate dataEnvio;

    @Getter
    @Setter
    private Long idUnico;

    public void setLeiato(final SiscopLeisAtos leiato) {
        this.leiato = leiato;
    }

    public SiscopOrgaoOficial withNumeroOperacao(final Long numeroOperacao) {
        this.setNumeroOperacao(numeroOperacao);
        return this;
    }

    /**
     * Starts a new record bound to the given entity through its key, and leaves the other key
     * parts as the key's constructor sets them.
     */
    public static SiscopOrgaoOficial of(final SiscopEntidade entidade) {
        return new SiscopOrgaoOficial().withEntidade(entidade);
    }

    /**
     * Private, so code outside the class reaches it only through of().
     */
    private SiscopOrgaoOficial withEntidade(SiscopEntidade entidade) {
        this.getId().setEntidade(entidade);
        return this;
    }

    public SiscopOrgaoOficial withIdUnico(final Long idUnico) {
        this.setIdUnico(idUnico);
        return this;
    }

}
