/*
 * JPA converter applied automatically to every SocioTipoRegistro attribute, using the shared enum
 * base with Long values.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.SocioTipoRegistro;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class SocioTipoRegistroConverter extends AbstractDefinedEnumUserType<SocioTipoRegistro, Long> {

}
