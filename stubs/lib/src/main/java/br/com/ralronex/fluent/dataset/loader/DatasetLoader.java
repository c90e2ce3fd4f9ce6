// Stand-in for the maker's report data source (fluent) library: loader of an in-memory dataset.
package br.com.ralronex.fluent.dataset.loader;

@FunctionalInterface
public interface DatasetLoader<T> extends ReportDataLoader<T> {
}
