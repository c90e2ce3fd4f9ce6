/*
 * Catalogue of stored-file kinds. Each one has a display description plus an optional list of
 * metadata keys. Jackson writes a kind as its name through getValue and reads it back through
 * fromValue via the VALUES map. getMetadados hands out a copy, so the per-constant key list stays
 * fixed.
 */
package br.com.ralronex.unico.client.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Kind of stored file. The value is the constant name, which the tipoarquivo table holds, so
 * constants must not be renamed. Metadados are the keys a file of this kind may carry.
 */
public enum TipoArquivoEnum implements EnumConverter<TipoArquivoEnum, String> {
	INSS("INSS"),
	FGTS("FGTS"),
	FEDERAL("Federal"),
	ESTADUAL("Estadual"),
	MUNICIPAL("Municipal"),
	TCE("TCE"),
	CREA("CREA"),
	CNDT("CNDT"),
	/**
	 * Varargs after the description become the metadata keys: RG gets three, numero, orgaoEmissor
	 * and dataEmissao.
	 */
	RG("RG", "numero", "orgaoEmissor", "dataEmissao"),
	CPF("CPF", "numero"),
	TITULO_ELEITOR("Título de Eleitor", "numero", "zona", "secao"),
	CNH("Carteira Nacional de Habilitação", "numero", "categoria", "dataValidade"),
	/**
	 * A constant with only a description gets an empty array, not null, so getMetadados returns
	 * length 0.
	 */
	CERTIDAO_CASAMENTO("Certidão de Casamento"),
	CERTIDAO_DIVORCIO("Certidão de Divórcio"),
	CERTIDAO_OBITO("Certidão de Óbito"),
	CERTIDAO_NASCIMENTO("Certidão de Nascimento"),
	CTPS("Carteira de Trabalho Previdência Social", "numero", "serie"),
	RESERVISTA("Certificado de Reservista"),
	HISTORICO_ESCOLAR("Histórico Escolar"),
	PASSAPORTE("Passaporte", "numero", "dataValidade"),
	PIS_PASEP("PIS / PASEP", "numero"),
	COMPROVANTE_ENDERECO("Comprovante de Endereço"),
	DOCUMENTO_NATURALIZACAO("Documento de Naturalização"),
	CARTA_ANTECEDENTES_CRIMINAIS("Carta de Antecedentes Criminais"),
	EXAME_ADMISSIONAL("Exame Admissional"),
	EXAME_DEMISSIONAL("Exame Demissional"),
	EXAME_MEDICO_PERIODICO("Exame Médico Periódico"),
	CONTRATO_TRABALHO("Contrato de Trabalho"),
	DECLARACAO_BENS("Declaração de Bens"),
	CNPJ("CNPJ", "numero"),
	REGISTRO_PROFISSIONAL("Registro Profissional"),
	OUTROS("Outros"),
	LEI_ATO("Lei / Ato", "numero", "ano"),
	ASYNC_GENERATED("Gerado em segundo plano");

	private final String descricao;
	private final String[] metadados;

	/**
	 * The varargs array is stored as given; outside code never receives this reference, since
	 * getMetadados returns a copy.
	 */
	TipoArquivoEnum(String descricao, String... metadados) {
		this.descricao = descricao;
		this.metadados = metadados;
	}

	public String getDescricao() {
		return descricao;
	}

	public String[] getMetadados() {
		// Cloning means a caller that writes into the result cannot change the keys shared by
		// every user of the constant.
		return metadados.clone();
	}

	@Override
	@JsonValue
	public String getValue() {
		return name();
	}

	@JsonCreator
	public static TipoArquivoEnum fromValue(String value) {
		return VALUES.getEnum(value);
	}

	/**
	 * Built after the constants, so the constructor must not use it; fromValue depends on it being
	 * filled.
	 */
	public static final EnumValues<TipoArquivoEnum, String> VALUES = EnumUtils.getEnumValuesMap(TipoArquivoEnum.class);
}
