/*
 * JPA converter applied automatically to every PessoaCorPele attribute, with a Long column; all
 * conversion is inherited from AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.enums.PessoaCorPele;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class PessoaCorPeleConverter extends AbstractDefinedEnumUserType<PessoaCorPele, Long> {

}
