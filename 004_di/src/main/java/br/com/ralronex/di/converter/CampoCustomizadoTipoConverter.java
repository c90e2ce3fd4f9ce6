/*
 * JPA converter applied automatically to every CampoCustomizadoTipo attribute, with a Long column;
 * all conversion is inherited from AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.CampoCustomizadoTipo;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class CampoCustomizadoTipoConverter extends AbstractDefinedEnumUserType<CampoCustomizadoTipo, Long> {

}
