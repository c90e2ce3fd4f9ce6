/*
 * JPA converter applied automatically to every PessoaTipoEmpresa attribute, with a Long column;
 * the empty body leaves all conversion to AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class PessoaTipoEmpresaConverter extends AbstractDefinedEnumUserType<PessoaTipoEmpresa, Long> {

}
