/*
 * JPA converter applied automatically to every TipoValidacao attribute, using the shared enum base
 * with String values.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.TipoValidacao;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class TipoValidacaoConverter extends AbstractDefinedEnumUserType<TipoValidacao, String> {

}
