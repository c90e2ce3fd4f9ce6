/*
 * Maps per-user settings for a SiscopSeletor, keyed by user and seletor, as flags, counters and
 * the last record string. Unlike the sibling entities it has no chaining methods, caching or
 * dynamic SQL, so every column is written on insert and update.
 */
package br.com.ralronex.di.domain.siscop;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Getter
@Setter
@EqualsAndHashCode(of = "id")
@ToString
@Entity
@Table(name = "siscop.usrxprog")
public class SiscopUsuarioSeletor {

    /**
     * Not final, so the whole key can be replaced through its setter; equality uses only this
     * field.
     */
    @EmbeddedId
    @Valid
    private SiscopUsuarioSeletorPK id = new SiscopUsuarioSeletorPK();

    private Boolean autoGrava;

    private Integer contador;

    private Boolean reaproveita;

    private Integer impressora;

    private Integer acesso;

    /**
     * Validation caps this at 245 characters; the column is named ultimoreg.
     */
    @Length(max = 245)
    @Column(name = "ultimoreg")
    private String ultimoRegistro;

    @Column(name = "autoinseri")
    private Boolean autoInserir;

    private Boolean favorito;

    private Boolean inserir;

    private Boolean alterar;

    private Boolean excluir;

    private Boolean funcaoEspecial;

}
