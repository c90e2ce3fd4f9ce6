// Stand-in for the maker's report library: template plus data source of one report.
package br.com.ralronex.report;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.report.engine.ReportEngine;

import java.io.File;
import java.util.Objects;
import java.util.function.Supplier;

public class EloReportBuilder {

	private final ReportEngine engine;
	private Supplier<File> reportFile = () -> null;
	private ReportDatasource datasource;

	EloReportBuilder(ReportEngine engine) {
		this.engine = engine;
	}

	public EloReportBuilder reportFile(Supplier<File> reportFile) {
		this.reportFile = reportFile;
		return this;
	}

	public EloReportBuilder setReportDatasource(ReportDatasource datasource) {
		this.datasource = datasource;
		return this;
	}

	public EloReport build() {
		Objects.requireNonNull(datasource, "Datasource do relatório não informado");
		return new EloReport(engine, reportFile, datasource);
	}

	public static class EloReport {

		private final ReportEngine engine;
		private final Supplier<File> reportFile;
		private final ReportDatasource datasource;

		EloReport(ReportEngine engine, Supplier<File> reportFile, ReportDatasource datasource) {
			this.engine = engine;
			this.reportFile = reportFile;
			this.datasource = datasource;
		}

		public byte[] exportToPdf() {
			return engine.exportToPdf(reportFile.get(), datasource);
		}
	}
}
