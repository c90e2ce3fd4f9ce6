/*
 * JPA entity for an occurrence recorded against a Pessoa: dates, type, status, restriction period,
 * fine, publication data, an attached file and the entities it applies to. It maps to table
 * unico.pessoaocorrencia and is audited by Envers. Hibernate builds insert and update SQL with
 * only the columns that are needed rather than every column. Lombok supplies accessors, and
 * equality rests on the id alone.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.metamodel.annotation.ToModel;
import br.com.ralronex.di.converter.StatusOcorrenciaConverter;
import br.com.ralronex.di.domain.shared.Arquivo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.constraints.Length;

/**
 * Because only id is included in equals/hashCode, two instances whose id is still null compare
 * equal, and the hash changes once an id is assigned.
 */
@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Entity
@Table(name = "unico.pessoaocorrencia")
@DynamicUpdate
@DynamicInsert
@Audited
public class PessoaOcorrencia implements EloEntity<Long> {

    @Id
    @EqualsAndHashCode.Include
    @EloSequence(applyOnMerge = true)
    @Caption("Código")
    private Long id;

    /**
     * The owning person is loaded lazily and kept out of toString and JSON, so logging or
     * serializing an occurrence does not initialize the proxy.
     */
    @MetaModelIgnore
    @ToString.Exclude
    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @ToModel(of = {"id", "nome", "tipoPessoa", "cnpjCpf"})
    @JoinColumn(name = "pessoa_id")
    private Pessoa pessoa;

    @NotNull
    @Caption("Sequência")
    private Long sequencia;

    @NotNull
    @Caption("Data")
    private LocalDate data;

    @Caption("Data Publicação")
    @Column(name = "datapublicacao")
    private LocalDate dataPublicacao;

    /**
     * Not audited as a target: Envers stores only the tipoocorrencia_id foreign key in revisions,
     * not the state of TipoOcorrencia.
     */
    @Caption("Tipo")
    @ToString.Exclude
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "tipoocorrencia_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private TipoOcorrencia tipo;

    /**
     * Bean Validation rejects text longer than 4000 characters before it reaches the column.
     */
    @Length(max = 4000)
    private String fundamento;

    /**
     * New instances start as CONFIRMADO; being non-null, this value is included in the dynamic
     * insert.
     */
    @NotNull
    @Caption("Status")
    @Convert(converter = StatusOcorrenciaConverter.class)
    private StatusOcorrencia status = StatusOcorrencia.CONFIRMADO;

    @Length(max = 4000)
    private String observacao;

    @Caption("Data Restrição Inicial")
    @Column(name = "datarestricaoini")
    private LocalDate dataRestricaoInicio;

    @Caption("Data Restrição Final")
    @Column(name = "datarestricaofim")
    private LocalDate dataRestricaoFim;

    /**
     * Defaults to TRUE and is stored as a string through the converter instead of a boolean
     * column.
     */
    @Convert(converter = BooleanToStringConverter.class)
    @Caption("Mostrar no Portal")
    private Boolean mostraPortal = Boolean.TRUE;

    @Caption("Processo Administrativo")
    @Length(max = 50)
    private String processoAdministrativo;

    @Caption("Valor Multa")
    private BigDecimal valorMulta;

    @Caption("Número Órgão Oficial")
    @Length(max = 20)
    private String numeroOrgaoOficial;

    @Caption("Página Órgão Oficial")
    private Long paginaOrgaoOficial;

    @Valid
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "arquivo_id")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Caption("")
    @ToString.Exclude
    private Arquivo arquivo;

    /**
     * Links go through the join table unico.pessoaocorrencia_entidade; the set starts empty so new
     * instances can add entities without a null check.
     */
    @ManyToMany
    @Caption("Entidades")
    @ToString.Exclude
    @JoinTable(name = "pessoaocorrencia_entidade", schema = "unico",
            joinColumns = @JoinColumn(name = "pessoaocorrencia_id", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "entidade_id", referencedColumnName = "id")
    )
    private Set<Entidade> entidades = new HashSet<>();

}
