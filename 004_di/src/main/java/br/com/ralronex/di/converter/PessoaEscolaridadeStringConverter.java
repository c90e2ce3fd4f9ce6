/*
 * JPA converter that stores PessoaEscolaridade as the text of its numeric value, so 4 is written
 * as "4". It is not auto-applied, so only attributes that name it use it, while
 * PessoaEscolaridadeConverter covers the rest.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.unico.client.domain.enums.PessoaEscolaridade;

import java.util.Objects;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.apache.commons.lang3.math.NumberUtils;

@Converter
public class PessoaEscolaridadeStringConverter implements AttributeConverter<PessoaEscolaridade, String> {

    @Override
    public String convertToDatabaseColumn(PessoaEscolaridade attribute) {
        if (Objects.isNull(attribute)) {
            return null;
        } else {
            return attribute.getValue().toString();
        }
    }

    @Override
    public PessoaEscolaridade convertToEntityAttribute(String dbData) {
        if (Objects.isNull(dbData)) {
            return null;
        } else {
            // Surrounding spaces are trimmed first. NumberUtils.toLong returns 0 for text it
            // cannot parse instead of throwing, so " 3 " gives 3 and "x" gives 0.
            Long longValue = NumberUtils.toLong(dbData.trim());

            return PessoaEscolaridade.fromValue(longValue);
        }
    }
}
