/*
 * Embeds certificate data (name, password and file) into whichever entity declares it, so these
 * columns live in the owner's table rather than a table of their own.
 */
package br.com.ralronex.di.domain;

import static javax.persistence.CascadeType.ALL;
import static javax.persistence.FetchType.LAZY;
import static org.hibernate.envers.RelationTargetAuditMode.NOT_AUDITED;

import br.com.ralronex.core.json.EloFilterable;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.shared.Arquivo;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

import lombok.Data;
import lombok.ToString;

import org.hibernate.envers.Audited;

@Embeddable
@Data
public class EntidadeCertificado implements EloFilterable {

    @Column(length = 150, name = "nomecertificado")
    @Caption("Nome")
    private String nome;

    // senha is accepted from JSON on input and is never written back out, nor to toString.
    @Column(length = 60, name = "senhacertificado")
    @Caption("Senha")
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    @ToString.Exclude
    private String senha;

    /**
     * The file is a separate Arquivo row, referenced through idarquivocertificado. Cascade ALL
     * makes persisting, merging or removing the owner do the same to the file. Envers does not
     * audit the target, even when the owner is audited.
     */
    @Caption("Arquivo")
    @OneToOne(cascade = ALL, fetch = LAZY)
    @Audited(targetAuditMode = NOT_AUDITED)
    @JoinColumn(name = "idarquivocertificado")
    private Arquivo arquivo;

}
