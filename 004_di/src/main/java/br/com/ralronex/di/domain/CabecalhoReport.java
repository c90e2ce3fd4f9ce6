/*
 * Carries entity header data for reports and hands itself to the report engine as one parameter
 * named "cabecalho". The constructor copies fields from an EntidadeDTO; a blank entity URL is
 * swapped for a fixed placeholder image address so the report always has an image source.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.fluent.dataset.ReportDatasets;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.fluent.param.ParamLoader;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

import org.apache.commons.lang.StringUtils;

@Data
public class CabecalhoReport implements ParamLoader {

	private final String urlEntidade;

	private final String entidade;

	private final String cnpj;

	private final String estado;

	private final Long exercicio;

	public CabecalhoReport(EntidadeDTO entidadeDTO) {
		this.entidade = entidadeDTO.getEntidade();
		this.cnpj = entidadeDTO.getCnpj();
		this.estado = entidadeDTO.getEstado();
		this.exercicio = entidadeDTO.getExercicio();
		// isBlank treats null, empty and whitespace-only URLs alike, e.g. "  " gets the
		// placeholder.
		if (StringUtils.isBlank(entidadeDTO.getUrlEntidade())) {
			this.urlEntidade = "https://www.thermaxglobal.com/wp-content/uploads/2020/05/image-not-found.jpg";
		} else {
			this.urlEntidade = entidadeDTO.getUrlEntidade();
		}
	}

	@Override
	public Set<Param> load(ReportDatasets datasets) {
		Set<Param> params = new HashSet<>();
		// The whole object is passed, so report templates read its getters under that parameter
		// name.
		params.add(Param.of("cabecalho", this));
		return params;
	}

}
