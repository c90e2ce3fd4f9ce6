// Stand-in for the maker's report library: picks the report engine.
package br.com.ralronex.report;

import br.com.ralronex.report.engine.JasperReportEngine;
import br.com.ralronex.report.engine.TableReportEngine;

public final class EloReportFactory {

	private EloReportFactory() {
	}

	public static EloReportBuilder jasper() {
		return new EloReportBuilder(new JasperReportEngine());
	}

	/**
	 * No Crystal Reports engine is available: the datasets are printed as PDF tables, titled by
	 * the template's name.
	 */
	public static EloReportBuilder crystal() {
		return new EloReportBuilder(new TableReportEngine());
	}
}
