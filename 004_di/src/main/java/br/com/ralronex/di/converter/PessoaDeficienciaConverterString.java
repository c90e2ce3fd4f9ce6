package br.com.ralronex.di.converter;

import br.com.ralronex.unico.client.domain.enums.PessoaDeficiencia;

import java.util.Objects;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores the numeric value as text; for example, value 2 is written as "2". Applied only where an
 * attribute names it: PessoaDeficienciaConverter is the one applied automatically.
 */
@Converter
public class PessoaDeficienciaConverterString implements AttributeConverter<PessoaDeficiencia, String> {

    @Override
    public String convertToDatabaseColumn(PessoaDeficiencia pessoaDeficiencia) {
        if (Objects.isNull(pessoaDeficiencia)) {
            return null;
        } else {
            return pessoaDeficiencia.getValue().toString();
        }
    }

    @Override
    public PessoaDeficiencia convertToEntityAttribute(String pessoaDeficienciaStr) {
        if (Objects.isNull(pessoaDeficienciaStr)) {
            return null;
        } else {
            // Text that is not a plain number, including text with surrounding spaces, throws
            // NumberFormatException.
            return PessoaDeficiencia.fromValue(Long.valueOf(pessoaDeficienciaStr));
        }
    }
}
