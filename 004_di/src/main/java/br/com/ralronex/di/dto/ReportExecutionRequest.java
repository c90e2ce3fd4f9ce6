/*
 * Bundles a report with an entidade and its query filters for one execution. params is left out of
 * equals and hashCode, so requests with the same report and entidade compare equal whatever their
 * filters.
 */
package br.com.ralronex.di.dto;

import br.com.ralronex.di.domain.EntidadeDTO;
import br.com.ralronex.di.domain.Report;
import br.com.ralronex.di.domain.query.param.AbstractQueryFilter;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
public class ReportExecutionRequest {

    private Report report;
    private EntidadeDTO entidade;
    @EqualsAndHashCode.Exclude
    private List<AbstractQueryFilter> params = new ArrayList<>();

    /**
     * The filters are copied into this object's own list, so later changes to the caller's list
     * don't reach it. entidade stays null.
     */
    public ReportExecutionRequest(Report report, List<AbstractQueryFilter> params) {
        super();
        this.report = report;
        this.params.addAll(params);
    }
}
