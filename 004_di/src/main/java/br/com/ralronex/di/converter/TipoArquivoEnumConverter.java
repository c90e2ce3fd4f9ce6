/*
 * Stores a TipoArquivoEnum as its getValue text and reads it back through fromValue. Without
 * @Converter it is not auto-applied and takes effect only where an attribute names it with
 * @Convert.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.unico.client.domain.TipoArquivoEnum;

import javax.persistence.AttributeConverter;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class TipoArquivoEnumConverter implements AttributeConverter<TipoArquivoEnum, String> {

    @Override
    public String convertToDatabaseColumn(TipoArquivoEnum attribute) {
        return attribute.getValue();
    }

    @Override
    public TipoArquivoEnum convertToEntityAttribute(String dbData) {
        return TipoArquivoEnum.fromValue(dbData);
    }
}
