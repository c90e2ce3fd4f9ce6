/*
 * Maps a cached JPA entity for the unico.tipoleidocumento table. Each row holds a code, a
 * description, flags for whether a document number and an attachment are required, a mandatory
 * category, and a set of TipoLeiEscopo rows reached through a join table. Hibernate writes only
 * non-null columns on insert and only changed columns on update, and keeps instances in the
 * read-write second-level cache region. The fluent with-methods and the static of let callers
 * build an instance in a single expression.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.unico.client.domain.TipoLeiDocumentoCategoriaEnum;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "unico.tipoleidocumento")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "id")
public class TipoLeiDocumento implements EloEntity<Long> {

    @Id
    @EloSequence
    private Long id;

    @Caption("Código")
    private Long codigo;

    @Caption("Descrição")
    @Column(length = 250)
    private String descricao;

    @Caption("Exige Número Documento")
    private Boolean exigeNumeroDoc;

    /**
     * The field is final, so Lombok generates no setter for it. Callers change the links by
     * mutating the set returned by the getter, and the join table rows follow its contents.
     */
    @OneToMany
    @JoinTable(
            name = "unico.tipoleidocumento_escopo",
            joinColumns = @JoinColumn(name = "tipoleidocumento", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "tipoleiescopo", referencedColumnName = "id"))
    @MetaModelIgnore
    private final Set<TipoLeiEscopo> escopos = new HashSet<>();


    /**
     * Defaults to FALSE so that, under dynamic insert, the column is still written when a caller
     * never sets it.
     */
    @Caption("Exige Anexo")
    @Column(name = "exigeanexo")
    private Boolean exigeAnexo = Boolean.FALSE;

    @Caption("Tipo")
    @Enumerated(EnumType.STRING)
    @NotNull
    private TipoLeiDocumentoCategoriaEnum tipo;

    public TipoLeiDocumento withId(Long id) {
        setId(id);
        return this;
    }

    public static TipoLeiDocumento of(Long id) {
        return new TipoLeiDocumento().withId(id);
    }

    public TipoLeiDocumento withCodigo(Long codigo) {
        setCodigo(codigo);
        return this;
    }

}
