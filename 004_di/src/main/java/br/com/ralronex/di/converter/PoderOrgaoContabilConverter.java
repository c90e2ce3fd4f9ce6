/*
 * JPA converter applied automatically to every PoderOrgaoContabil attribute, with a String column;
 * all conversion is inherited from AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.PoderOrgaoContabil;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class PoderOrgaoContabilConverter extends AbstractDefinedEnumUserType<PoderOrgaoContabil, String> {

}
