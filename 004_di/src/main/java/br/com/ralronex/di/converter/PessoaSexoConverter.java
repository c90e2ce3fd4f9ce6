/*
 * JPA converter applied automatically to every PessoaSexo attribute, with a String column; all
 * conversion is inherited from AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.enums.PessoaSexo;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class PessoaSexoConverter extends AbstractDefinedEnumUserType<PessoaSexo, String> {

}
