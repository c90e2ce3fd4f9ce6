/*
 * JPA converter applied automatically to every PessoaDeficiencia attribute, with a Long column;
 * the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.enums.PessoaDeficiencia;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class PessoaDeficienciaConverter extends AbstractDefinedEnumUserType<PessoaDeficiencia, Long> {

}
