/*
 * Auto-applied to EntidadeTipo attributes; stores the enum's String code and reads it back through
 * the base class.
 */
package br.com.ralronex.core.converter;

import br.com.ralronex.core.enumerable.common.EntidadeTipo;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class EntidadeTipoConverter extends AbstractDefinedEnumUserType<EntidadeTipo, String> {
}
