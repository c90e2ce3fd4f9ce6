/*
 * JPA entity for the table protocolo.usuarioseletor. It is keyed by an embedded composite key of
 * seletor, modulo and usuario, and the rest of the columns are Boolean flags, an Integer and a
 * length-limited String. Lombok makes equals and hashCode compare only that key.
 */
package br.com.ralronex.di.domain.protocolo;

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
@Table(name = "protocolo.usuarioseletor")
public class ProtocoloUsuarioSeletor {

    @EmbeddedId
    @Valid
    private ProtocoloUsuarioSeletorPK id = new ProtocoloUsuarioSeletorPK();

    private Boolean autoGrava;

    private Boolean reaproveita;

    private Integer acesso;

    @Length(max = 245)
    private String ultimoRegistro;

    /**
     * The column name differs from the field name, hence the explicit mapping.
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
