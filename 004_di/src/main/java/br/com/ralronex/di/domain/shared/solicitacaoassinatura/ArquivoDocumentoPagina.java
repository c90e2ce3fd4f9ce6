/*
 * JPA entity for one page of an ArquivoDocumento, holding its height, width, rotation, index and a
 * preview stored as bytes. Every field except the id is @NotNull. ArquivoDocumentoPaginaItem rows
 * reference a page through a many-to-one link.
 */
package br.com.ralronex.di.domain.shared.solicitacaoassinatura;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Basic;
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
@Table(name = "eloarquivo.arquivodocumentopagina")
public class ArquivoDocumentoPagina implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "s_arquivodocumentopagina")
    @Caption("Código")
    private Long id;

    @NotNull
    @Column(name = "height")
    @Caption("Height")
    private Float height;

    @NotNull
    @Column(name = "width")
    @Caption("Width")
    private Float width;

    @NotNull
    @Column(name = "rotation")
    @Caption("Rotation")
    private Long rotation;

    @NotNull
    @Column(name = "pageindex")
    @Caption("PageIndex")
    private Long pageIndex;

    /**
     * A LAZY basic fetch is only a hint under JPA, so the preview bytes may still be read together
     * with the row.
     */
    @NotNull
    @Basic(fetch = FetchType.LAZY)
    @Column(name = "base64preview")
    @Caption("Base64Preview")
    private byte[] base64Preview;

    /**
     * Every page must belong to a document, and that document is loaded lazily, only when it is
     * first accessed.
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "arquivodocumento", referencedColumnName = "id")
    @Caption("Arquivo Documento")
    private ArquivoDocumento arquivoDocumento;
}
