/*
 * Maps a postal code row that belongs to one city, stored in unico.cidade_cep with audit history
 * and a read-write second-level cache. Equality and hashCode use only id, and the of factory
 * builds an instance from a code and its city.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;

@Entity
@Table(name = "unico.cidade_cep")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Getter
@Setter
public class Cep implements EloEntity<Long> {

    @EqualsAndHashCode.Include
    @Id
    @Caption("Id")
    @EloSequence
    private Long id;

    @NotEmpty
    @Caption("Código")
    @Column(length = 50)
    private String codigo;

    /**
     * Left out of toString and JSON. Cidade's toString prints its ceps set, so including the city
     * here would loop between the two. The city is loaded lazily through the cidade column, which
     * this side writes.
     */
    @ToString.Exclude
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cidade")
    @Caption("cidade")
    @JsonIgnore
    @MetaModelIgnore
    private Cidade cidade;

    /**
     * Leaves id null; codigo and cidade are set as given and are not validated here.
     */
    public static Cep of(final String codigo, final Cidade cidade){
        final Cep cep = new Cep();
        cep.setCidade(cidade);
        cep.setCodigo(codigo);

        return cep;
    }
}
