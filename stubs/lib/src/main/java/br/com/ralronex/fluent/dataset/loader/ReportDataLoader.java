// Stand-in for the maker's report data source (fluent) library: lazy dataset.
package br.com.ralronex.fluent.dataset.loader;

import br.com.ralronex.fluent.dataset.Dataset;

@FunctionalInterface
public interface ReportDataLoader<T> {

	Dataset<T> load();
}
