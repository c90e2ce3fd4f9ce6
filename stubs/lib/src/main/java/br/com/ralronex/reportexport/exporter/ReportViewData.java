// Stand-in for the maker's report export library: tabular export of a page: chosen columns, column sums and the search filter.
package br.com.ralronex.reportexport.exporter;

import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.MetaModelField;
import br.com.ralronex.report.engine.PdfTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;
import org.springframework.data.domain.Page;

public class ReportViewData {

	private final String title;
	private final List<MetaModelField> fields;
	private final List<MetaModelField> sumFields;
	private final List<?> rows;
	private final String searchFilter;

	private ReportViewData(Builder builder) {
		this.title = StringUtils.defaultIfBlank(builder.metaModel.getName(), "Relatório");
		this.fields = builder.fields;
		this.sumFields = builder.sumFields;
		this.rows = builder.page == null ? List.of() : builder.page.getContent();
		this.searchFilter = builder.searchFilter;
	}

	public static Builder builder(MetaModel metaModel) {
		return new Builder(metaModel);
	}

	/**
	 * For metamodels that must not be changed (built for one query): only read from.
	 */
	public static Builder builderImmutableMetaModel(MetaModel metaModel) {
		return new Builder(metaModel);
	}

	public ReportViewModel toReportModelAndView() {
		List<String> headers = fields.stream().map(MetaModelField::getCaption).toList();
		List<List<String>> lines = new ArrayList<>();
		rows.forEach(row -> lines.add(fields.stream().map(f -> PdfTable.format(value(row, f.getPath()))).toList()));
		List<String> subtitles = new ArrayList<>();
		if (StringUtils.isNotBlank(searchFilter)) {
			subtitles.add("Filtro: " + searchFilter);
		}
		subtitles.add("Registros: " + rows.size());
		List<PdfTable.Section> sections = new ArrayList<>();
		sections.add(new PdfTable.Section(null, headers, lines));
		if (!sumFields.isEmpty()) {
			List<String> totals = sumFields.stream().map(f -> PdfTable.format(sum(f.getPath()))).toList();
			sections.add(new PdfTable.Section("Totais", sumFields.stream().map(MetaModelField::getCaption).toList(),
					List.of(totals)));
		}
		return new ReportViewModel(title, PdfTable.write(title, subtitles, sections));
	}

	private BigDecimal sum(String path) {
		return rows.stream().map(row -> value(row, path)).filter(Number.class::isInstance)
				.map(n -> new BigDecimal(n.toString())).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	/** Value at a dotted path of a bean or map row; null when a step is missing. */
	private static Object value(Object row, String path) {
		Object current = row;
		for (String part : StringUtils.defaultString(path).split("\\.")) {
			if (current == null) {
				return null;
			}
			if (current instanceof Map<?, ?> map) {
				current = map.get(part);
			} else {
				try {
					current = new BeanWrapperImpl(current).getPropertyValue(part);
				} catch (BeansException ex) {
					return null;
				}
			}
		}
		return current;
	}

	public static class Builder {

		private final MetaModel metaModel;
		private List<MetaModelField> fields = List.of();
		private List<MetaModelField> sumFields = List.of();
		private Page<?> page;
		private String searchFilter;

		Builder(MetaModel metaModel) {
			this.metaModel = Objects.requireNonNull(metaModel);
		}

		public Builder withFields(String fields, Integer maxColumns) {
			this.fields = metaModel.getFields(StringUtils.defaultString(fields), maxColumns).toList();
			return this;
		}

		public Builder withSumFields(String sumFields, Integer maxColumns) {
			this.sumFields = StringUtils.isBlank(sumFields) ? List.of() : metaModel.getFields(sumFields, maxColumns).toList();
			return this;
		}

		public Builder withPage(Page<?> page) {
			this.page = page;
			return this;
		}

		public Builder withSearchFilter(String searchFilter) {
			this.searchFilter = searchFilter;
			return this;
		}

		public ReportViewData build() {
			return new ReportViewData(this);
		}
	}
}
