/*
 * JPA converter applied automatically to every PessoaEscolaridade attribute, with a Long column;
 * the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.enums.PessoaEscolaridade;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class PessoaEscolaridadeConverter extends AbstractDefinedEnumUserType<PessoaEscolaridade, Long> {

}
