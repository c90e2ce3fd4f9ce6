// Stand-in for the maker's report library: fills a JasperReports template (.jrxml or .jasper) and exports PDF.
package br.com.ralronex.report.engine;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.ReportDatasets;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * The dataset named "main" (else the first one) feeds the report; every other dataset goes in as
 * a data source parameter named by its subreport name. Sibling .jrxml files are compiled to
 * .jasper so subreports can be found through $P{SUBREPORT_DIR}.
 */
public class JasperReportEngine implements ReportEngine {

	static final String MAIN = "main";

	static {
		// the schema cache needs a JDK-internal class that the module system hides
		DefaultJasperReportsContext.getInstance()
				.setProperty("net.sf.jasperreports.compiler.xml.parser.cache.schemas", "false");
	}

	@Override
	public byte[] exportToPdf(File template, ReportDatasource datasource) {
		if (template == null || !template.isFile()) {
			throw new IllegalStateException("Modelo do relatório Jasper não encontrado: " + template);
		}
		try {
			compileSiblings(template);
			JasperReport report = load(template);
			Map<String, Object> params = new HashMap<>();
			datasource.getParameters().forEach(p -> params.put(p.getName(), p.getValue()));
			params.put("SUBREPORT_DIR", template.getAbsoluteFile().getParent() + File.separator);
			List<ReportDatasets.Entry> entries = datasource.getDatasets().getEntries();
			ReportDatasets.Entry main = entries.stream().filter(e -> MAIN.equals(e.getTableName())).findFirst()
					.orElse(entries.isEmpty() ? null : entries.get(0));
			entries.stream().filter(e -> e != main)
					.forEach(e -> params.put(e.getSubreportName(), dataSource(e.getDataset().getRecords())));
			JRDataSource data = main == null ? new JREmptyDataSource(1) : dataSource(main.getDataset().getRecords());
			return JasperExportManager.exportReportToPdf(JasperFillManager.fillReport(report, params, data));
		} catch (JRException ex) {
			throw new IllegalStateException("Falha ao gerar o relatório " + template.getName() + ": " + ex.getMessage(), ex);
		}
	}

	private static JasperReport load(File template) throws JRException {
		if ("jasper".equalsIgnoreCase(FilenameUtils.getExtension(template.getName()))) {
			return (JasperReport) JRLoader.loadObject(template);
		}
		return JasperCompileManager.compileReport(template.getAbsolutePath());
	}

	private static void compileSiblings(File template) throws JRException {
		File[] sources = template.getAbsoluteFile().getParentFile()
				.listFiles((dir, name) -> name.toLowerCase().endsWith(".jrxml"));
		for (File source : sources == null ? new File[0] : sources) {
			File compiled = new File(source.getParentFile(), FilenameUtils.getBaseName(source.getName()) + ".jasper");
			if (!source.equals(template.getAbsoluteFile()) && !compiled.exists()) {
				JasperCompileManager.compileReportToFile(source.getAbsolutePath(), compiled.getAbsolutePath());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static JRDataSource dataSource(List<?> records) {
		if (!records.isEmpty() && records.stream().allMatch(Map.class::isInstance)) {
			return new JRMapCollectionDataSource((Collection<Map<String, ?>>) (Collection<?>) records);
		}
		return new JRBeanCollectionDataSource(records);
	}
}
