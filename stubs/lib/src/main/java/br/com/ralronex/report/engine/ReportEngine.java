// Stand-in for the maker's report library: renders a template with a data source.
package br.com.ralronex.report.engine;

import br.com.ralronex.fluent.ReportDatasource;

import java.io.File;

@FunctionalInterface
public interface ReportEngine {

	/**
	 * @param template may be null when the caller found no template file
	 */
	byte[] exportToPdf(File template, ReportDatasource datasource);
}
