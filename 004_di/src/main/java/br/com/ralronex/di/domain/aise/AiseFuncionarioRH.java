/*
 * Entity for aise.rhfuncionario, keyed by the embedded pair in AiseFuncionarioRHPK and tied to a
 * required AisePessoa through the pessoa column. Lombok generates the accessors, and equality uses
 * only that key. The dynamic insert and update flags make Hibernate write only non-null columns on
 * insert and only changed columns on update.
 */
package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "aise.rhfuncionario")
@DynamicInsert
@DynamicUpdate
public class AiseFuncionarioRH implements Serializable {

    @EmbeddedId
    private AiseFuncionarioRHPK id;

    @ManyToOne(optional = false)
    @JoinColumn(name = "pessoa", nullable = false)
    private AisePessoa pessoa;

    private Long situacao;

    public AiseFuncionarioRH() {
    }

}
