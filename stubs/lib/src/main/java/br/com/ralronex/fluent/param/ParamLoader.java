// Stand-in for the maker's report data source (fluent) library: parameters computed from the loaded datasets.
package br.com.ralronex.fluent.param;

import br.com.ralronex.fluent.dataset.ReportDatasets;

import java.util.Set;

@FunctionalInterface
public interface ParamLoader {

	Set<Param> load(ReportDatasets datasets);
}
