/*
 * Maps apice.usuarioseletor, the per-user settings for one ApiceSeletor, such as access count,
 * last record, favorite mark and allowed operations. Most columns take default names from their
 * fields.
 */
package br.com.ralronex.di.domain.apice;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "apice.usuarioseletor")
public class ApiceUsuarioSeletor {
    /**
     * Unlike the other link entities, this key is not final, so the Lombok setter can replace it.
     */
    @EmbeddedId
    @Valid
    private ApiceUsuarioSeletorPK id = new ApiceUsuarioSeletorPK();

    private Boolean autoGrava;
    private Boolean reaproveita;
    private Integer acesso;
    @Length(max = 245)
    private String ultimoRegistro;

    /**
     * The column name differs from the field name.
     */
    @Column(name = "autoinseri")
    private Boolean autoInserir;

    private Boolean favorito;
    private Boolean inserir;
    private Boolean alterar;
    private Boolean excluir;
    private Boolean funcaoEspecial;
    private Boolean pesquisaVazia;
}
