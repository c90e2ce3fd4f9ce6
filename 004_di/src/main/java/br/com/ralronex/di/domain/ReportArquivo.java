/*
 * Entity linking one stored Arquivo to a Report, with a principal flag. It is the owning side of
 * Report.arquivos through report_id. The file is cascaded with the link and loaded lazily.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.shared.Arquivo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
@Table(name = "unico.reportarquivo")
@DynamicUpdate
@Getter
@Setter
@ToString(onlyExplicitlyIncluded = true)
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class ReportArquivo implements EloEntity<Long> {

    @Id
    @EloSequence(applyOnMerge = true)
    @Caption("Código")
    @ToString.Include
    @EqualsAndHashCode.Include
    private Long id;

    /**
     * The default instance means persisting a new link also persists a new Arquivo through the
     * cascade.
     */
    @Valid
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "idarquivo")
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @Caption("")
    private Arquivo arquivo = new Arquivo();

    @Caption("Principal")
    private Boolean principal;

    /**
     * Ignored in JSON both ways, so the back-reference neither loops on output nor arrives from
     * input. Code must set it before saving, or report_id stays null.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "report_id")
    @Setter(onMethod_ = { @JsonIgnore })
    private Report report;

}
