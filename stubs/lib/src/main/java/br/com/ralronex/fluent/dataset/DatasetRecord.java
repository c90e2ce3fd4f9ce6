// Stand-in for the maker's report data source (fluent) library: marker of a dataset row.
package br.com.ralronex.fluent.dataset;

public interface DatasetRecord {
}
