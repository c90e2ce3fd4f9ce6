// Stand-in for the maker's report data source (fluent) library: records of one dataset.
package br.com.ralronex.fluent.dataset;

import java.util.List;

public interface Dataset<T> {

	List<T> getRecords();

	Class<T> getRecordType();
}
