/*
 * JPA entity for eloarquivo.arquivodocumento that links an Arquivo to two paths of up to 1200
 * characters, one for the original and one for the signed copy. ArquivoDocumentoPagina rows point
 * to it, but it holds no collection of them. Equality and hash code use only the id.
 */
package br.com.ralronex.di.domain.shared.solicitacaoassinatura;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.di.domain.shared.Arquivo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "eloarquivo.arquivodocumento")
public class ArquivoDocumento implements EloEntity<Long> {

    @Id
    @EloSequence(sequenceName = "s_arquivodocumento")
    @Caption("Código")
    private Long id;

    @JsonIgnore
    @MetaModelIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "arquivo", referencedColumnName = "id")
    @Caption("Arquivo")
    private Arquivo arquivo;

    /**
     * Neither path carries a validation constraint, so either one may be null, for example before
     * a signed copy exists.
     */
    @Column(name = "fullpathassinado", length = 1200)
    @Caption("Caminho Completo Assinado")
    private String fullPathAssinado;

    @Column(name = "fullpathoriginal", length = 1200)
    @Caption("Caminho Completo Original")
    private String fullPathOriginal;
}
