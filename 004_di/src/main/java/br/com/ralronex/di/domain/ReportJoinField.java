/*
 * Entity that stores a pair of query fields, parentField and reportField, for a Report. It is the
 * owning side of Report.joinFields. All three references are unaudited.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.di.domain.query.QueryField;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.ToString;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Table(name = "unico.reportjoinfield")
@Entity
@Data
@ToString(exclude = "report")
public class ReportJoinField implements EloEntity<Long> {
    @Id
    @EloSequence(applyOnMerge = true)
    private Long id;

    @ManyToOne
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private Report report;

    @ManyToOne
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private QueryField parentField;

    @ManyToOne
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    private QueryField reportField;

    /**
     * Leaves id and report unset. The caller must set report before the cascade from Report saves
     * this row.
     */
    public static ReportJoinField of(QueryField parentField, QueryField reportField) {
        ReportJoinField result = new ReportJoinField();
        result.setParentField(parentField);
        result.setReportField(reportField);
        return result;
    }
}
