// Stand-in for the maker's console library: product modules of the OXY platform.
package br.com.ralronex.console.dto;

import br.com.ralronex.core.enumerable.common.ModuloEnum;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public enum Modulo {

	OXY_UNICO("Oxy Único", ModuloEnum.MODULO_UNICO),
	OXY_TRIBUTOS("Oxy Tributos", ModuloEnum.MODULO_TRIBUTARIO),
	OXY_PROCESSOS("Oxy Processos", ModuloEnum.MODULO_PROTOCOLO),
	OXY_FOLHA_PAGAMENTO("Oxy Folha de Pagamento", ModuloEnum.MODULO_OXY_FOLHA_PAGAMENTO),
	OXY_PAINEL("Oxy Painel", null);

	@Getter
	private final String descricao;

	/** Legacy module (row of unico.modulo) the product replaces, if any. */
	private final ModuloEnum legado;

	/**
	 * Id of the legacy module, or "" when there is none.
	 */
	public String getCodigo() {
		return legado == null ? "" : legado.getValue();
	}
}
