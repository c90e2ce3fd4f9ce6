/*
 * A report datasource that keeps its own copy of the loaded params so they can be read back as a
 * name-to-value map.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.param.Param;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Equality and hash code use only the params set, not any superclass state.
 */
@EqualsAndHashCode(callSuper = false)
@Getter
public class CustomReportDatasource extends ReportDatasource {
	private final Set<Param> parameters = new HashSet<>();

	public CustomReportDatasource(ReportDatasets datasets, Set<Param> parameters) {
		super(datasets, parameters);
		this.parameters.addAll(parameters);
	}

	public Map<String, Object> getParamsAsMap() {
		// Collectors.toMap throws if two params share a name or a value is null.
		return this.parameters.stream().collect(Collectors.toMap(Param::getName, Param::getValue));
	}
}
