// Stand-in for the maker's report data source (fluent) library: factories of dataset loaders.
package br.com.ralronex.fluent.dataset.loader;

import br.com.ralronex.fluent.dataset.SimpleDataset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DatasetLoaders {

	private DatasetLoaders() {
	}

	@SuppressWarnings("unchecked")
	public static <T> DatasetLoader<T> fromRecords(Collection<? extends T> records, Class<?> recordClass) {
		List<T> copy = new ArrayList<>(records);
		return () -> SimpleDataset.of(copy, (Class<T>) recordClass);
	}
}
