/*
 * JPA converter applied automatically to every PessoaEstadoCivil attribute, with a Long column;
 * the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.enums.PessoaEstadoCivil;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class PessoaEstadoCivilConverter extends AbstractDefinedEnumUserType<PessoaEstadoCivil, Long> {

}
