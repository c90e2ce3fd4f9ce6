// Stand-in for the maker's report data source (fluent) library: list-backed dataset.
package br.com.ralronex.fluent.dataset;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class SimpleDataset<T> implements Dataset<T> {

	private final List<T> records;
	private final Class<T> recordType;

	public static <T> SimpleDataset<T> of(List<T> records, Class<T> type) {
		return new SimpleDataset<>(List.copyOf(records), type);
	}
}
