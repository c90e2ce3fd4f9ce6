// Stand-in for the maker's report data source (fluent) library: named datasets of one report.
package br.com.ralronex.fluent.dataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Value;

public class ReportDatasets {

	private final List<Entry> entries = new ArrayList<>();

	public void add(String tableName, String subreportName, Dataset<?> dataset) {
		entries.add(new Entry(tableName, subreportName, dataset));
	}

	/** In the order they were added. */
	public List<Entry> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	@Value
	public static class Entry {
		String tableName;
		String subreportName;
		Dataset<?> dataset;
	}
}
