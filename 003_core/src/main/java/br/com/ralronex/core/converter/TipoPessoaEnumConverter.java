package br.com.ralronex.core.converter;

import br.com.ralronex.core.enumerable.common.TipoPessoa;

import javax.persistence.Converter;

/**
 * TipoPessoa of the legacy tables, stored as 'F'/'J'.
 */
@Converter
public class TipoPessoaEnumConverter extends AbstractDefinedEnumUserType<TipoPessoa, String> {
}
