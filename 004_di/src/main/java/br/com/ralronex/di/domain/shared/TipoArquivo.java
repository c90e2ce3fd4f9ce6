/*
 * JPA entity for the eloarquivo.tipoarquivo table that pairs a TipoArquivoEnum value with a
 * required description, taking its id from the gen_tipoarquivo sequence. Equality, hash code and
 * toString use only the id, so two instances with the same id are equal even when the other fields
 * differ.
 */
package br.com.ralronex.di.domain.shared;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.converter.TipoArquivoEnumConverter;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "eloarquivo.tipoarquivo")
public class TipoArquivo implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "gen_tipoarquivo")
    @Caption("ID")
    private Long id;

    /**
     * Written and read through TipoArquivoEnumConverter into a column of up to 255 characters, and
     * it must be non-null under bean validation.
     */
    @NotNull
    @Caption("Tipo")
    @Column(length = 255)
    @Convert(converter = TipoArquivoEnumConverter.class)
    private TipoArquivoEnum tipo;

    @NotBlank
    @Caption("Descrição")
    @Column(length = 255)
    private String descricao;

    public static TipoArquivo of(Long id) {
        TipoArquivo tipoArquivo = new TipoArquivo();
        tipoArquivo.setId(id);
        return tipoArquivo;
    }
}
