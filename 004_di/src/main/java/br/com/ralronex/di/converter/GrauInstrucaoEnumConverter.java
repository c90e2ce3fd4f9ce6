/*
 * JPA converter applied automatically to every GrauInstrucao attribute, with a Long column; all
 * conversion is inherited from AbstractDefinedEnumUserType.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.unico.client.domain.enums.GrauInstrucao;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class GrauInstrucaoEnumConverter extends AbstractDefinedEnumUserType<GrauInstrucao, Long> {

}
