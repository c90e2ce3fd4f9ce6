/*
 * JPA converter applied automatically to every ApiceTipoDocumento attribute. It writes the value's
 * codigo string to the column and reads it back through ApiceTipoDocumento.getTipoDocumento.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.di.domain.apice.ApiceTipoDocumento;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter(autoApply = true)
public class ApiceTipoDocumentoConverter implements AttributeConverter<ApiceTipoDocumento, String> {

    @Override
    public String convertToDatabaseColumn(ApiceTipoDocumento attribute) {
        // Null passes through unchanged in both directions, so a null attribute or column stays
        // null instead of reaching getCodigo or the lookup.
        if (attribute == null) {
            return null;
        }
        return attribute.getCodigo();
    }

    @Override
    public ApiceTipoDocumento convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }
        return ApiceTipoDocumento.getTipoDocumento(dbData);
    }

}
