/*
 * Applied only where named by @Convert; stores EnderecoTipo as its String code.
 */
package br.com.ralronex.core.converter;

import br.com.ralronex.core.enumerable.common.EnderecoTipo;

import javax.persistence.Converter;

@Converter
public class EnderecoTipoStringConverter extends AbstractDefinedEnumUserType<EnderecoTipo, String> {
}
