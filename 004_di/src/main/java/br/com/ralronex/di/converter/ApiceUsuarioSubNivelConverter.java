/*
 * JPA converter applied automatically to every ApiceUsuarioSubNivel attribute, with a Long column;
 * the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.apice.ApiceUsuarioSubNivel;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class ApiceUsuarioSubNivelConverter extends AbstractDefinedEnumUserType<ApiceUsuarioSubNivel, Long> {

}
