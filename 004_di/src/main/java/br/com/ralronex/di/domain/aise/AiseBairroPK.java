/*
 * Embeddable composite key of a neighbourhood: the city it belongs to plus a numeric code stored
 * in the bairro column. create(cidade) fills only the city and withCodigo sets the code
 * afterwards; equality uses both parts.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.core.annotation.EloSequence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@Embeddable
@ToString
@EqualsAndHashCode(of = { "codigo", "cidade" })
public class AiseBairroPK implements Serializable {

	private static final long serialVersionUID = 1L;

    @ManyToOne
    @JoinColumn
    @NotNull
    private AiseCidade cidade;

    // The sequence name template reads cidade.codigo from this key, so the city has to be set
    // before that name is resolved.
    @Column(name = "bairro")
    @EloSequence(sequenceName = "s90Bairro_#{cidade.codigo}")
    private Long codigo;

    public AiseCidade getCidade() {
        return cidade;
    }

    public void setCidade(AiseCidade cidade) {
        this.cidade = cidade;
    }

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public static AiseBairroPK create(AiseCidade cidade) {

        AiseBairroPK bairroPK = new AiseBairroPK();
        bairroPK.setCidade(cidade);

        return bairroPK;
    }

    // Takes a primitive long, so it cannot clear the code to null; setCodigo can.
    public AiseBairroPK withCodigo(long codigo) {
        setCodigo(codigo);
        return this;
    }
}
