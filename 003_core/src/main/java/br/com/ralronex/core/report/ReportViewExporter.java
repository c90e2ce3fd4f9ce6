package br.com.ralronex.core.report;

import br.com.ralronex.core.metamodel.MetaModel;

import org.springframework.data.domain.Page;
import org.springframework.web.servlet.ModelAndView;

/**
 * Renders the /report endpoint of the generic resources: the page's rows in the chosen columns
 * (captions from the metamodel), with column sums and the search filter. Supplied by the report
 * library as a bean.
 */
public interface ReportViewExporter {

	ModelAndView export(MetaModel metaModel, String fields, String sumFields, int maximoColunas, Page<?> page, String search);
}
