/*
 * Maps one row of the siscop.logradouro table as a JPA entity that links a street type and a city,
 * and marks it as replicable toward Logradouro with a Long key. Equality and hash code rest only
 * on codigo, so two instances that both have a null codigo compare equal. The ativo flag is stored
 * through a text converter but is read back as a plain true or false.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.Logradouro;
import br.com.ralronex.di.replicate.support.Replicable;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "siscop.logradouro")
@DynamicInsert
@DynamicUpdate
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class SiscopLogradouro implements Replicable<Logradouro, Long> {

    @Id
    @EloSequence
    @Column(name = "logradouro")
    @Getter
    @Setter
    @EqualsAndHashCode.Include
    private Long codigo;

    @ManyToOne
    @Getter
    @Setter
    private SiscopTipoLogradouro tipoLogradouro;

    @ManyToOne
    @Getter
    @Setter
    private SiscopCidade cidade;

    @Length(max = 100)
    @Getter
    @Setter
    private String descricao;

    @Getter
    @Setter
    private Long idUnico;

    @Getter
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean ativo;

    /**
     * Returns false rather than null when ativo was never set, so callers can unbox the result
     * without a null check, while the field itself still holds null.
     */
    public Boolean getAtivo() {
        return Boolean.TRUE.equals(ativo);
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * Takes a primitive long, so the key set here can never be null, and returns this so it can be
     * chained after construction.
     */
    public SiscopLogradouro withCodigo(final long codigo) {
        this.setCodigo(codigo);
        return this;
    }

}
