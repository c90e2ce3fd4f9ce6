/*
 * JPA converter applied automatically to every ContribuicaoPrevidenciaria attribute, with a Long
 * column; the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.ContribuicaoPrevidenciaria;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class ContribuicaoPrevidenciariaConverter extends AbstractDefinedEnumUserType<ContribuicaoPrevidenciaria, Long> {

}
