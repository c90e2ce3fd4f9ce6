// Stand-in for the maker's report data source (fluent) library: named datasets and parameters handed to the report engine.
package br.com.ralronex.fluent;

import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.dataset.loader.ReportDataLoader;
import br.com.ralronex.fluent.param.Param;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ReportDatasource {

	private final ReportDatasets datasets;
	private final Set<Param> parameters;

	public ReportDatasource(ReportDatasets datasets, Set<Param> parameters) {
		this.datasets = datasets;
		this.parameters = Set.copyOf(parameters);
	}

	public static Builder builder() {
		return new Builder();
	}

	public ReportDatasets getDatasets() {
		return datasets;
	}

	public Set<Param> getParameters() {
		return parameters;
	}

	public static class Builder {

		private final Map<String, ReportDataLoader<?>> loaders = new LinkedHashMap<>();
		private final Set<Param> parameters = new LinkedHashSet<>();

		public <T> Builder add(String name, ReportDataLoader<T> loader) {
			loaders.put(name, loader);
			return this;
		}

		public Builder param(Param param) {
			parameters.add(param);
			return this;
		}

		/** Runs every loader once. */
		public ReportDatasource build() {
			ReportDatasets datasets = new ReportDatasets();
			loaders.forEach((name, loader) -> datasets.add(name, name, loader.load()));
			return new ReportDatasource(datasets, parameters);
		}
	}
}
