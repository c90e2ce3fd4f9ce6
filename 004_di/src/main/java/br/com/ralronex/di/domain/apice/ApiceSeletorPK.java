/*
 * Composite key pairing a module with a selector name of up to 50 characters, both required.
 */
package br.com.ralronex.di.domain.apice;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

@Embeddable
@Data
public class ApiceSeletorPK implements Serializable {
    private static final long serialVersionUID = 1L;

    @NotNull
    @ManyToOne
    @JoinColumn
    private ApiceModulo modulo;

    @NotNull
    @Length(max = 50)
    private String seletor;

    public ApiceModulo getModulo() {
        return modulo;
    }

    public void setModulo(ApiceModulo modulo) {
        this.modulo = modulo;
    }

    public String getSeletor() {
        return seletor;
    }

    public void setSeletor(String seletor) {
        this.seletor = seletor;
    }
}
