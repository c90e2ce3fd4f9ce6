/*
 * JPA converter applied automatically to every SiscopTipoDocumento attribute, storing its codigo
 * as text and reading it back through getByCodigo. A null passes through unchanged in both
 * directions.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.di.domain.siscop.SiscopTipoDocumento;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.apache.commons.lang.math.NumberUtils;

@Converter(autoApply = true)
public class SiscopTipoDocumentoConverter implements AttributeConverter<SiscopTipoDocumento, String> {

    @Override
    public String convertToDatabaseColumn(SiscopTipoDocumento attribute) {
        if (attribute == null) {
            return null;
        }
        return attribute.getCodigo().toString();
    }

    @Override
    public SiscopTipoDocumento convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }
        // NumberUtils.toLong returns 0 for non-numeric text, so getByCodigo receives 0 in that
        // case.
        return SiscopTipoDocumento.getByCodigo(NumberUtils.toLong(dbData));
    }
}
