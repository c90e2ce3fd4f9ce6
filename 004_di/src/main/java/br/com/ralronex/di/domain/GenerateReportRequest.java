/*
 * Request pairing the target entity with the query a report is built from.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.di.domain.query.AbstractQuery;

import lombok.Data;

@Data
public class GenerateReportRequest {
    private br.com.ralronex.console.dto.EntidadeDTO entidade;
    private AbstractQuery query;
}
