package br.com.ralronex.core.config;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Database settings of one system: schema, owner user and platform ("postgres" or "oracle").
 */
@Getter
@Setter
@NoArgsConstructor
public class DBProperties {

	private String schema;
	private String user;
	private String platform = "postgres";

	public DBProperties(String schema) {
		this.schema = schema;
	}

	/**
	 * Owner of the schema's objects; the schema name when not set.
	 */
	public String getUser() {
		return user == null ? schema : user;
	}
}
