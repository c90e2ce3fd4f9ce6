/*
 * Lists functional features, each tied to a module code held as a string, with a display
 * description. It also builds the option list for one module by filtering every constant on that
 * code. Several constants share a code, so one module yields several entries.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValue;
import br.com.ralronex.core.enumerable.EnumValues;

import java.util.List;

public enum FuncionalidadeCampo implements EnumConverter<FuncionalidadeCampo, String> {
	TOMBAMENTO("Tombamento", "7"),
	LICITACAO("Licitação", "10"),
	PLATAFORMA_ELETRONICA("Plataforma Eletrônica", "10"),
	PERGUNTAS("Perguntas", "12"),
	CHECKLIST("Checklist", "12"),
	ATIVIDADE("Atividade", "12"),
	REGULAMENTACOES_DOCUMENTOS("Regulamentações/Documentos", "12"),
	ALM_ITEM("Item", "19"),
	INTERVENCAO("Intervenção", "25"),
	FUNCIONARIO("Funcionário", "67"),
	INATIVOS("Inativos", "67"),
	PENSIONISTAS("Pensionistas", "67"),
	ESTAGIARIOS("Estagiários", "67"),
	AUTONOMOS("Autônomos", "67"),
	SEGURANCA_TRABALHO("Segurança do Trabalho", "67");

    private final String descricao;
    private final String codigoModulo;

	FuncionalidadeCampo(String descricao, String codigoModulo) {
		this.descricao = descricao;
		this.codigoModulo = codigoModulo;
	}

	/**
	 * Compares each constant's module code with the argument. For "12" this keeps PERGUNTAS,
	 * CHECKLIST, ATIVIDADE and REGULAMENTACOES_DOCUMENTOS. A null argument matches nothing,
	 * because equals is called on the constant's code.
	 */
	public static List<EnumValue<FuncionalidadeCampo, String>> getValuesByCodigoModulo(String codigoModulo) {
		EnumValues<FuncionalidadeCampo, String> map = new EnumValues<>();
		for (FuncionalidadeCampo funcionalidade : values()) {
			if (funcionalidade.getCodigoModulo().equals(codigoModulo)) {
				// Keys and values use the constant name, which is unique even where module codes
				// repeat.
				map.add(funcionalidade.getValue(), new EnumValue<>(funcionalidade.getValue(),
						funcionalidade.getDescricao(), funcionalidade));
			}
		}
		return map.getListValues();
	}

	@Override
	public String getValue() {
		return this.name();
	}

    public String getDescricao() {
        return descricao;
    }

	public String getCodigoModulo() {
		return codigoModulo;
	}

}
