// Stand-in for the maker's report data source (fluent) library: definition of one dataset before loading.
package br.com.ralronex.fluent.dataset;

import br.com.ralronex.fluent.dataset.loader.ReportDataLoader;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class ReportDatasetDefinition {

	private final String tableName;
	private final String subreportName;
	private final ReportDataLoader<?> loader;
}
