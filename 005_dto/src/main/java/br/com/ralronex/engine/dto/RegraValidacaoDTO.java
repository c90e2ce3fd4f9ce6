/*
 * Exposes only getters: id, arquivo, codigoRegra, descricao and resolverName.
 */
package br.com.ralronex.engine.dto;

public interface RegraValidacaoDTO {

	public Long getId();

	public String getArquivo();

	public Long getCodigoRegra();

	public String getDescricao();

	public String getResolverName();
}
