/*
 * JPA converter applied automatically to every AtoSituacao attribute, with a String column; all
 * conversion is inherited from AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.AtoSituacao;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class AtoSituacaoConverter extends AbstractDefinedEnumUserType<AtoSituacao, String> {

}
