// Stand-in for the maker's report export library: the exporter bean behind the /report endpoint of the generic resources.
package br.com.ralronex.reportexport.exporter;

import br.com.ralronex.core.report.ReportViewExporter;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
public class ReportViewExporterConfiguration {

	@Bean
	@ConditionalOnMissingBean
	public ReportViewExporter reportViewExporter() {
		return (metaModel, fields, sumFields, maximoColunas, page, search) -> ReportViewData.builder(metaModel)
				.withFields(fields, maximoColunas)
				.withSumFields(sumFields, maximoColunas)
				.withPage(page)
				.withSearchFilter(search)
				.build()
				.toReportModelAndView();
	}
}
