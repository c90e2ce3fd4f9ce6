// Stand-in for the maker's report library: resolves report templates under a base path.
package br.com.ralronex.report.file;

import java.io.File;
import java.util.function.Supplier;

public class ReportFileResolverFactory {

	private final String basePath;

	public ReportFileResolverFactory(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * The file may not exist; engines that need it report that.
	 */
	public Supplier<File> fromFile(String fileName) {
		return () -> new File(basePath, fileName);
	}
}
