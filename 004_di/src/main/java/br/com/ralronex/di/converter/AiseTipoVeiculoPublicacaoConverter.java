/*
 * JPA converter applied automatically to every AiseTipoVeiculoPublicacao attribute, with a String
 * column; the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.aise.AiseTipoVeiculoPublicacao;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class AiseTipoVeiculoPublicacaoConverter extends AbstractDefinedEnumUserType<AiseTipoVeiculoPublicacao, String> {

}
