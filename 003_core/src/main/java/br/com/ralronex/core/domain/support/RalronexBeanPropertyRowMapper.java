package br.com.ralronex.core.domain.support;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.propertyeditors.StringTrimmerEditor;
import org.springframework.jdbc.core.BeanPropertyRowMapper;

/**
 * Row mapper that maps columns to properties ignoring case and underscores, and trims the blank
 * padding of text read from char columns.
 */
public class RalronexBeanPropertyRowMapper<T> extends BeanPropertyRowMapper<T> {

	public RalronexBeanPropertyRowMapper(Class<T> mappedClass) {
		super(mappedClass);
		setPrimitivesDefaultedForNullValue(true);
	}

	@Override
	protected void initBeanWrapper(BeanWrapper bw) {
		super.initBeanWrapper(bw);
		bw.registerCustomEditor(String.class, new StringTrimmerEditor(false));
	}
}
