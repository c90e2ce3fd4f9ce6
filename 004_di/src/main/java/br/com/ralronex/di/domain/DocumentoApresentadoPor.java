/*
 * Enumerates who presents a document: natural person, legal entity or both, each with a one-letter
 * code and a display description. Jackson writes a constant as its code through getValue and reads
 * it back through fromValue.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.enumerable.EnumValues;
import br.com.ralronex.core.utils.EnumUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;

public enum DocumentoApresentadoPor implements EnumConverter<DocumentoApresentadoPor, String> {

    FISICA("F", "Física"), JURIDICA("J", "Jurídica"), AMBAS("A", "Ambas");

    private final String codigo;

    @Getter
    private final String descricao;

    public static final EnumValues<DocumentoApresentadoPor, String> VALUES = EnumUtils.getEnumValuesMap(DocumentoApresentadoPor.class);

    DocumentoApresentadoPor(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    @JsonValue
    @Override
    public String getValue() {
        return this.codigo;
    }

    /**
     * Only the codes F, J and A match a constant; the lookup itself is delegated to the shared
     * VALUES table.
     */
    @JsonCreator
    public static DocumentoApresentadoPor fromValue(String codigoApresentadoPor) {
        return VALUES.getEnum(codigoApresentadoPor);
    }

}
