/*
 * JPA converter applied automatically to every TipoConta attribute, using the shared enum base
 * with String values.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.TipoConta;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class TipoContaConverter extends AbstractDefinedEnumUserType<TipoConta, String> {

}
