/*
 * JPA converter between ModuloEnum and a Long column holding getLongValue. It has no @Converter
 * annotation, so it runs only where an attribute names it.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.enumerable.common.ModuloEnum;

import javax.persistence.AttributeConverter;

public class ModuloEnumConverter implements AttributeConverter<ModuloEnum, Long> {

    @Override
    public Long convertToDatabaseColumn(ModuloEnum modulo) {
        if (modulo != null) {
            return modulo.getLongValue();
        }
        return null;
    }

    @Override
    public ModuloEnum convertToEntityAttribute(Long dbData) {

        if (dbData != null) {
            // getByValue takes a string, so a stored 3L is looked up as "3".
            return ModuloEnum.getByValue(dbData.toString());
        }
        return null;
    }

}
