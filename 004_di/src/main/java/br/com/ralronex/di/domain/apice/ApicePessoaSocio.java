/*
 * Entity on apice.pessoasocios that records one partner entry of a person, keyed by an embedded
 * person-plus-sequence key. It also holds the partner as a separate person link, their role, a
 * registration type, date and number. Dynamic insert and update make Hibernate write only the
 * columns that are non-null or have changed. Equality and toString use only the key, so two
 * entries with the same person and sequence are the same partner row.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.SocioFuncao;
import br.com.ralronex.di.domain.SocioTipoRegistro;

import java.time.LocalDate;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "apice.pessoasocios")
@DynamicInsert
@DynamicUpdate
@ToString(of = "pk")
@EqualsAndHashCode(of = "pk")
public class ApicePessoaSocio {

    @EmbeddedId
    @Valid
    private final ApicePessoaSocioPK pk = new ApicePessoaSocioPK();

    /**
     * Joined on codigoPessoa; if that column names no existing person, Hibernate leaves this field
     * null instead of throwing.
     */
    @NotFound(action = NotFoundAction.IGNORE)
    @ManyToOne
    @JoinColumn(name = "codigoPessoa")
    private ApicePessoa pessoaSocio;

    @Caption("Função")
    private SocioFuncao funcao;

    @Caption("Tipo Registro")
    private SocioTipoRegistro tipoRegistro;

    private LocalDate dataRegistro;

    /**
     * Bean validation rejects registration numbers longer than 30 characters.
     */
    @Length(max = 30)
    private String numeroRegistro;
    
    public LocalDate getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(LocalDate dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public String getNumeroRegistro() {
        return numeroRegistro;
    }

    public void setNumeroRegistro(String numeroRegistro) {
        this.numeroRegistro = numeroRegistro;
    }

    /**
     * Returns the live key object, so setting its person or codigo changes this entity's identity.
     */
    public ApicePessoaSocioPK getPk() {
        return pk;
    }

    public SocioFuncao getFuncao() {
        return funcao;
    }

    public void setFuncao(SocioFuncao funcao) {
        this.funcao = funcao;
    }

    public SocioTipoRegistro getTipoRegistro() {
        return tipoRegistro;
    }

    public void setTipoRegistro(SocioTipoRegistro tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    public ApicePessoa getPessoaSocio() {
        return pessoaSocio;
    }

    public void setPessoaSocio(ApicePessoa pessoa) {
        this.pessoaSocio = pessoa;
    }
}
