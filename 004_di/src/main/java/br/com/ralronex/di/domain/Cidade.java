/*
 * Maps a city row in unico.cidade, with audit history and a read-write second-level cache, and
 * turns it into a CidadeDTO for publishing. The with methods set one field and return this, which
 * lets CIDADE_INVALIDA be built in one chained expression. hashString is built from the UF and
 * description only, while convertToEvent copies a subset of fields into the DTO. The ceps set is
 * read-only from this side, because Cep writes the cidade column.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.di.replicate.support.ReplicatorFacade;
import br.com.ralronex.unico.client.dto.CidadeDTO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Optional;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "unico.cidade")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Audited
@FieldDefaults(level = AccessLevel.PRIVATE)
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true, callSuper = false)
@Setter
@Getter
public class Cidade extends EloDomain<Long> implements EntityPublisher<CidadeDTO, Long> {

    /**
     * Placeholder city with id 0, description INVALIDA, UF.UF_INVALIDA and inativo true. It is a
     * single static instance shared by every caller.
     */
    public static final Cidade CIDADE_INVALIDA = new Cidade().withId(0L).withDescricao("INVALIDA").withUf(UF.UF_INVALIDA).withInativo(true);

    @EqualsAndHashCode.Include
    @Id
    @EloSequence
    @Caption("Código")
    private Long id;

    /**
     * Fields declared without a modifier become private through FieldDefaults.
     */
    @NotEmpty
    @Length(max = 100)
    @Caption("Descrição")
    String descricao;

    @Length(max = 20)
    @Caption("Código Nacional")
    String codigoNacional;

    @Caption("Código IBGE")
    private Long codigoIbge;

    @Caption("Código APLIC")
    Long codigoAplic;

    @NotNull
    @ManyToOne
    @JoinColumn(name = "unidadefederacao")
    @Caption("UF")
    private UF uf;

    /**
     * Defaults to false on new instances and is stored through BooleanToStringConverter rather
     * than as a native boolean.
     */
    @Caption("Inativo")
    @Convert(converter = BooleanToStringConverter.class)
    Boolean inativo = Boolean.FALSE;


    /**
     * The join column is neither inserted nor updated from here, so adding a Cep to this set does
     * not link it to the city. Only REFRESH cascades, and audit rows go to unico.cidade_cep_aud.
     */
    @OneToMany(cascade = CascadeType.REFRESH)
    @JoinColumn(name = "cidade", updatable = false, nullable = false, insertable = false)
    @Caption("Ceps")
    @JsonIgnore
    @AuditJoinTable(name = "unico.cidade_cep_aud")
    private Set<Cep> ceps;

    @Caption("Código DNE")
    private Long codigoDne;

    public Cidade withInativo(final Boolean inativo){
        this.inativo = inativo;
        return this;
    }

    public Cidade withUf(final UF ufInvalida) {
        this.uf = ufInvalida;
        return this;
    }

    @Override
    public Cidade withId(final Long id) {
        this.id = id;
        return this;
    }

    public Cidade withDescricao(final String descricao) {
        this.descricao = descricao;
        return this;
    }

    /**
     * Concatenates the UF entity hash with the description hash, so edits to the codes, inativo or
     * ceps leave the result unchanged.
     */
    @Override
    public String hashString() {
        return ReplicatorFacade.hashCodeEloEntity(getUf()) +
                ReplicatorFacade.hashCodeString(getDescricao());
    }

    @Override
    public CidadeDTO convertToEvent() {
        final CidadeDTO cidadeDTO = new CidadeDTO();
        cidadeDTO.setId(this.id);
        cidadeDTO.setDescricao(this.descricao);
        // A null uf gives a null DTO uf instead of failing. codigoNacional, codigoAplic, codigoDne
        // and ceps are not copied into the DTO.
        cidadeDTO.setUf(Optional.ofNullable(this.uf).map(UF::convertToEvent).orElse(null));
        cidadeDTO.setCodigoIbge(Optional.ofNullable(this.codigoIbge).orElse(null));
        cidadeDTO.setInativo(this.inativo);
        return cidadeDTO;
    }
}
