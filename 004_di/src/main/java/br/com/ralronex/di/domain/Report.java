/*
 * JPA entity, audited by Envers, that defines a report. It ties one query, a set of files and a
 * set of join fields together. A report can also hang under a main report as a sub-report. The
 * child lists are mapped by the child side, so each child must reference this report for its
 * foreign key to be written. Equality uses only the id, and JsonFilterFields limits which paths
 * are serialized.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.query.AbstractQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Table(name = "unico.report")
@Entity
@Audited
@JsonFilterFields(of = {
        "id", "name", "filePath",
        "joinFields.id",
        "joinFields.report.id",
        "joinFields.parentField.id", "joinFields.parentField.caption", "joinFields.parentField.name",
        "joinFields.reportField.id", "joinFields.reportField.caption", "joinFields.reportField.name",
        "query.id", "query.name", "query.type",
        "query.abstractDataSource.id", "query.abstractDataSource.name", "query.abstractDataSource.type",
        "mainReport.id", "mainReport.name", "mainReport.filePath",
        "arquivos.id", "arquivos.principal",
        "arquivos.arquivo.id", "arquivos.arquivo.nome", "arquivos.arquivo.dataCriacao", "arquivos.arquivo.mimeType", "arquivos.arquivo.fullPath"
})
@Getter
@Setter
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class Report implements EloEntity<Long> {

    // Only the id takes part in equals and hashCode. Two unsaved reports, both with a null id,
    // therefore compare equal.
    @Id
    @Caption("Código")
    @EloSequence(applyOnMerge = true)
    @EqualsAndHashCode.Include
    private Long id;

    @Caption("Nome")
    private String name;

    // The report side of ReportJoinField owns the column, so set it on each added element.
    // Removing an element from this list deletes its row.
    @OneToMany(mappedBy = "report", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReportJoinField> joinFields = new ArrayList<>();

    // Required. The query is not audited, so revisions point to the current query row.
    @ManyToOne(optional = false)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JoinColumn(name = "query_id", nullable = false)
    private AbstractQuery query;

    // This is the inverse of mainReport. It is excluded from toString because toString prints
    // mainReport, and printing both would recurse between parent and child.
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @OneToMany(mappedBy = "mainReport", cascade = CascadeType.ALL)
    @ToString.Exclude
    private List<Report> subReport = new ArrayList<>();

    @ManyToOne
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @JoinColumn(name = "mainreport_id")
    private Report mainReport;

    @Valid
    @Caption("Arquivos")
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "report")
    private List<ReportArquivo> arquivos = new ArrayList<>();

    // Returns an immutable empty list when the field is null, so adding through this getter fails
    // in that case.
    public List<Report> getSubReport() {
        return Optional.ofNullable(subReport).orElse(Collections.emptyList());
    }
}
