/*
 * JPA entity for a rectangle placed on an ArquivoDocumentoPagina, given by posX, posY, width and
 * height, with signed and visible flags. All of its fields except the id are @NotNull. Equality
 * and hash code use only the id, as in the other entities here.
 */
package br.com.ralronex.di.domain.shared.solicitacaoassinatura;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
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
@Table(name = "eloarquivo.arquivodocumentopaginaitem")
public class ArquivoDocumentoPaginaItem implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "s_arquivodocumentopaginaitem")
    @Caption("Código")
    private Long id;

    @NotNull
    @Column(name = "signed")
    @Caption("Signed")
    private Boolean signed;

    @NotNull
    @Column(name = "visible")
    @Caption("Visible")
    private Boolean visible;

    /**
     * Height, width, posX and posY are stored as separate float columns, and nothing in this
     * entity checks them against the page's own width and height.
     */
    @NotNull
    @Column(name = "height")
    @Caption("Height")
    private Float height;

    @NotNull
    @Column(name = "width")
    @Caption("Width")
    private Float width;

    @NotNull
    @Column(name = "posx")
    @Caption("PosX")
    private Float posX;

    @NotNull
    @Column(name = "posy")
    @Caption("PosY")
    private Float posY;

    /**
     * Each item must belong to a page, which is loaded lazily when first accessed.
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "arquivodocumentopagina", referencedColumnName = "id")
    @Caption("Arquivo Documento Página")
    private ArquivoDocumentoPagina arquivoDocumentoPagina;
}
