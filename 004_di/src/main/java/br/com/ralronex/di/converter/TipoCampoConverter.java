/*
 * JPA converter applied automatically to every TipoCampo attribute, using the shared enum base
 * with String values.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.TipoCampo;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class TipoCampoConverter extends AbstractDefinedEnumUserType<TipoCampo, String> {

}
