/*
 * Fixed table of the system's modules, looked up by their numeric id as text through getByValue,
 * which normalizes the input and then scans the constants in order. Desktop modules carry an
 * executable path and an empty resource, and web modules the reverse. MODULO_UNDEFINED is both the
 * id-0 entry and the fallback for anything unmatched. Ids are not contiguous (25 and 67 follow
 * 22), and each module names the ModuloPessoaEscopo whose Pessoa flag it uses.
 */
package br.com.ralronex.core.enumerable.common;

import static br.com.ralronex.core.enumerable.common.ModuloPessoaEscopo.CONTRIBUINTE;
import static br.com.ralronex.core.enumerable.common.ModuloPessoaEscopo.FORNECEDOR;
import static br.com.ralronex.core.enumerable.common.ModuloPessoaEscopo.PESSOAL;
import static br.com.ralronex.core.enumerable.common.ModuloPessoaEscopo.PROTOCOLO;
import static br.com.ralronex.core.enumerable.common.ModuloPessoaEscopo.UNDEFINED;

import org.apache.commons.lang3.StringUtils;

/**
 * Catalogue of the modules: id (as text), description, path of the desktop program under the
 * shared folder, web resource (blank for desktop modules) and the Pessoa flag the module works on.
 */
public enum ModuloEnum {
	/**
	 * Id "0" is also what getByValue compares against once a blank or all-zero input has been
	 * stripped to nothing, so both of those cases land here.
	 */
	MODULO_UNDEFINED("0", "Indefinido", "", "", UNDEFINED),
	MODULO_UNICO("1", "Cadastro Único", "", "/unico", UNDEFINED),
	/**
	 * The doubled backslash is a Java escape, so the stored text is Aise\Login.exe, relative to
	 * the shared folder.
	 */
	MODULO_LOGIN("2", "Login", "Aise\\Login.exe", "", UNDEFINED),
	MODULO_RH("3", "Recursos Humanos", "Aise\\RH.exe", "", PESSOAL),
	MODULO_TRIBUTARIO("4", "Tributário", "Aise\\Tributos.exe", "", CONTRIBUINTE),
	MODULO_SISCOP("5", "Contabilidade", "Siscop\\Contabil.exe", "", FORNECEDOR),
	MODULO_TESOURARIA("6", "Tesouraria", "Siscop\\Tesouraria.exe", "", FORNECEDOR),
	MODULO_PATRIMONIO("7", "Patrimônio", "Siscop\\Patrimonio.exe", "", FORNECEDOR),
	MODULO_ORCAMENTO("8", "Orçamento", "Siscop\\Orcamento.exe", "", UNDEFINED),
	MODULO_LRF("9", "Lei de Responsabilidade Fiscal", "Siscop\\LRF.exe", "", UNDEFINED),
	MODULO_COMPRAS("10", "Compras e Licitações", "Apice\\Compras.exe", "", FORNECEDOR),
	MODULO_PROTOCOLO("11", "Protocolo", "Protocolo\\Protocolo.exe", "", PROTOCOLO),
	MODULO_CONTROLE_INTERNO("12", "Controle Interno", "Siscop\\ControleInterno.exe", "", UNDEFINED),
	MODULO_FROTAS("13", "Frotas", "Siscop\\Frotas.exe", "", FORNECEDOR),
	MODULO_PORTAL_TRANSPARENCIA("14", "Portal da Transparência", "", "/transparencia", UNDEFINED),
	MODULO_SIGELO("15", "Sigelo", "Siscop\\Sigelo.exe", "", UNDEFINED),
	MODULO_ESOCIAL("16", "eSocial", "Aise\\ESocial.exe", "", UNDEFINED),
	MODULO_PROCESSOJUDICIAL("17", "Processo Judicial", "Aise\\ProcessoJudicial.exe", "", UNDEFINED),
	MODULO_MAIS_ISS("18", "Mais ISS", "", "/maisiss", UNDEFINED),
	MODULO_ALMOXARIFADO("19", "Almoxarifado", "Siscop\\Almoxarifado.exe", "", FORNECEDOR),
	MODULO_AVALIACAO_FUNCIONAL("20", "Avaliação Funcional", "Aise\\AvaliacaoFuncional.exe", "", UNDEFINED),
	MODULO_SEGURANCA_TRABALHO("21", "Segurança do Trabalho", "Aise\\SegurancaTrabalho.exe", "", UNDEFINED),
	MODULO_RECRUTAMENTO_SELECAO("22", "Recrutamento e Seleção", "Aise\\RecrutamentoSelecao.exe", "", UNDEFINED),
	MODULO_OBRAS("25", "Obras", "Aise\\Obras.exe", "", FORNECEDOR),
	/**
	 * Ids are compared as text after leading zeros are stripped, so a new id must be written
	 * without them, as "67" here; getLongValue parses it with Long.valueOf.
	 */
	MODULO_OXY_FOLHA_PAGAMENTO("67", "Folha de Pagamento", "", "/folha", UNDEFINED);

	private final String value;
	private final String descricao;
	private final String path;
	private final String resource;
	private final ModuloPessoaEscopo moduloPessoaEscopo;

	ModuloEnum(String value, String descricao, String path, String resource, ModuloPessoaEscopo moduloPessoaEscopo) {
		this.value = value;
		this.descricao = descricao;
		this.path = path;
		this.resource = resource;
		this.moduloPessoaEscopo = moduloPessoaEscopo;
	}

	/**
	 * Module with this id; leading zeros are ignored ("03" is "3"). A blank or unknown id gives
	 * MODULO_UNDEFINED.
	 */
	public static ModuloEnum getByValue(String value) {
		// trimToEmpty turns null into "" before the zeros are stripped. For example, " 007 "
		// becomes "7", and "000" becomes "", which the loop below reads as "0".
		String normalized = StringUtils.stripStart(StringUtils.trimToEmpty(value), "0");
		for (ModuloEnum modulo : values()) {
			if (modulo.value.equals(normalized.isEmpty() ? "0" : normalized)) {
				return modulo;
			}
		}
		return MODULO_UNDEFINED;
	}

	public String getValue() {
		return value;
	}

	public Long getLongValue() {
		// Throws NumberFormatException only if a constant's id is not numeric; every id listed
		// above is digits.
		return Long.valueOf(value);
	}

	public String getDescricao() {
		return descricao;
	}

	public String getPath() {
		return path;
	}

	public String getResource() {
		return resource;
	}

	public ModuloPessoaEscopo getModuloPessoaEscopo() {
		return moduloPessoaEscopo;
	}
}
