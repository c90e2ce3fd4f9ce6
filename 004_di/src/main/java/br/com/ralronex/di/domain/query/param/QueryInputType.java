package br.com.ralronex.di.domain.query.param;

/**
 * Input kinds a filter can declare, stored by constant name.
 */
public enum QueryInputType {
	
	CONTEXT,
	
	USER

}
