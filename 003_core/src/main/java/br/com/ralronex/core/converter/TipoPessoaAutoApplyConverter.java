/*
 * Auto-applied to TipoPessoa attributes; stores the enum's String code and resolves it back
 * through the base class.
 */
package br.com.ralronex.core.converter;

import br.com.ralronex.core.enumerable.common.TipoPessoa;

import javax.persistence.Converter;

@Converter(autoApply = true)
public class TipoPessoaAutoApplyConverter extends AbstractDefinedEnumUserType<TipoPessoa, String> {
}
