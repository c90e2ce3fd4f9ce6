/*
 * JPA converter applied automatically to every TipoModulo attribute, using the shared enum base
 * with String values.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.TipoModulo;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class TipoModuloConverter extends AbstractDefinedEnumUserType<TipoModulo, String> {

}
