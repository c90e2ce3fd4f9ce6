/*
 * JPA converter applied automatically to every FundoPrevidenciaSocial attribute, with a Long
 * column; the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.FundoPrevidenciaSocial;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class FundoPrevidenciaSocialConverter extends AbstractDefinedEnumUserType<FundoPrevidenciaSocial, Long> {

}
