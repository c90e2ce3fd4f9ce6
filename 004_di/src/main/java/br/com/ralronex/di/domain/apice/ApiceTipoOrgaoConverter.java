package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.converter.AbstractDefinedEnumUserType;

import javax.persistence.Converter;

/**
 * autoApply makes JPA use this converter for every ApiceTipoOrgaoOficial attribute, with no
 * per-field annotation needed.
 */
@Converter(autoApply = true)
public class ApiceTipoOrgaoConverter extends AbstractDefinedEnumUserType<ApiceTipoOrgaoOficial, Long> {
}
