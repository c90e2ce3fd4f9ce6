package br.com.ralronex.core.converter;

import javax.persistence.Converter;

/**
 * Applies the 'S'/'N' mapping to every Boolean attribute without its own @Convert.
 */
@Converter(autoApply = true)
public class BooleanAutoApplyConverter extends BooleanToStringConverter {
}
