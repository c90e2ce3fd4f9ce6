// Stand-in for the maker's report library: prints every dataset of a data source as a PDF table.
package br.com.ralronex.report.engine;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.param.Param;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;

public class TableReportEngine implements ReportEngine {

	@Override
	public byte[] exportToPdf(File template, ReportDatasource datasource) {
		String title = template == null ? "Relatório" : FilenameUtils.getBaseName(template.getName());
		List<String> subtitles = datasource.getParameters().stream()
				.filter(p -> isSimple(p.getValue()))
				.sorted(Comparator.comparing(Param::getName))
				.map(p -> p.getName() + ": " + PdfTable.format(p.getValue()))
				.toList();
		List<PdfTable.Section> sections = datasource.getDatasets().getEntries().stream().map(this::section).toList();
		return PdfTable.write(title, subtitles, sections);
	}

	private PdfTable.Section section(ReportDatasets.Entry entry) {
		List<?> records = entry.getDataset().getRecords();
		List<String> columns = new ArrayList<>();
		if (Map.class.isAssignableFrom(entry.getDataset().getRecordType()) || records.stream().anyMatch(Map.class::isInstance)) {
			records.stream().filter(Map.class::isInstance).findFirst()
					.ifPresent(first -> ((Map<?, ?>) first).keySet().forEach(k -> columns.add(String.valueOf(k))));
		} else {
			Arrays.stream(BeanUtils.getPropertyDescriptors(entry.getDataset().getRecordType()))
					.map(PropertyDescriptor::getName)
					.filter(name -> !"class".equals(name))
					.forEach(columns::add);
		}
		List<List<String>> rows = records.stream().map(record -> columns.stream()
				.map(column -> PdfTable.format(record instanceof Map<?, ?> map ? map.get(column)
						: new BeanWrapperImpl(record).getPropertyValue(column)))
				.toList()).toList();
		return new PdfTable.Section(entry.getTableName(), columns, rows);
	}

	private static boolean isSimple(Object value) {
		return value == null || BeanUtils.isSimpleValueType(value.getClass());
	}
}
