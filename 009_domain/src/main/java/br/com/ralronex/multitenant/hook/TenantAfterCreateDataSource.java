// Stand-in for the maker's multitenant library: hook run once a tenant's DataSource exists.
package br.com.ralronex.multitenant.hook;

import javax.sql.DataSource;

public interface TenantAfterCreateDataSource {

	/**
	 * Runs with the tenant of the data source set in TenantContextHolder; returns the data source
	 * to use (the given one or a wrapper).
	 */
	DataSource process(DataSource dataSource) throws HookException;
}
