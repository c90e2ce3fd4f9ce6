/*
 * Embeddable key for AiseLogradouro, pairing a required city with a numeric code stored in the
 * logradouro column. Lombok's @Data supplies equals and hashCode over both fields, so two keys
 * match only when both the city and the code match. create sets the city and withCodigo adds the
 * code in a chain.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@Embeddable
public class AiseLogradouroPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn
    @NotNull
    private AiseCidade cidade;

    // sequence is kept per city
    @Column(name = "logradouro")
    @EloSequence(sequenceName = "s90Logradouro_#{cidade.codigo}")
    private Long codigo;

    public AiseCidade getCidade() {
        return cidade;
    }

    public void setCidade(final AiseCidade cidade) {
        this.cidade = cidade;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(final Long codigo) {
        this.codigo = codigo;
    }

    /**
     * Fills in only the city; codigo stays null until withCodigo or setCodigo is called.
     */
    public static AiseLogradouroPK create(final AiseCidade cidade){
        final AiseLogradouroPK logradouroPK = new AiseLogradouroPK();
        logradouroPK.setCidade(cidade);
        return logradouroPK;
    }

    /**
     * Takes a primitive long, so passing a null Long fails on unboxing before setCodigo runs.
     */
    public AiseLogradouroPK withCodigo(final long codigo) {
        setCodigo(codigo);
        return this;
    }
}
