/*
 * JPA converter applied automatically to every StatusOcorrencia attribute, using the shared enum
 * base with String values.
 */
package br.com.ralronex.di.converter;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;
import br.com.ralronex.di.domain.StatusOcorrencia;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class StatusOcorrenciaConverter extends AbstractDefinedEnumUserType<StatusOcorrencia, String> {

}
