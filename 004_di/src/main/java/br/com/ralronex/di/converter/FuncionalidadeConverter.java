/*
 * JPA converter applied automatically to every FuncionalidadeCampo attribute, with a String
 * column; the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.FuncionalidadeCampo;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class FuncionalidadeConverter extends AbstractDefinedEnumUserType<FuncionalidadeCampo, String> {

}
