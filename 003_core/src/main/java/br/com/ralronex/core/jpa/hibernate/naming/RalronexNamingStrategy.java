package br.com.ralronex.core.jpa.hibernate.naming;

import br.com.ralronex.core.config.DBConfigProperties;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;

/**
 * Names stay as mapped; only the logical schemas (unico, aise, apice, siscop, protocolo,
 * eloarquivo) become the configured ones, both in schema attributes and in "schema.table" names.
 */
public class RalronexNamingStrategy extends PhysicalNamingStrategyStandardImpl {

	private static final long serialVersionUID = 1L;

	private final transient DBConfigProperties dbConfigProperties;

	public RalronexNamingStrategy(DBConfigProperties dbConfigProperties) {
		this.dbConfigProperties = dbConfigProperties;
	}

	@Override
	public Identifier toPhysicalSchemaName(Identifier name, JdbcEnvironment context) {
		return name == null ? null : Identifier.toIdentifier(dbConfigProperties.physicalSchema(name.getText()), name.isQuoted());
	}

	@Override
	public Identifier toPhysicalTableName(Identifier name, JdbcEnvironment context) {
		return qualified(name);
	}

	@Override
	public Identifier toPhysicalSequenceName(Identifier name, JdbcEnvironment context) {
		return qualified(name);
	}

	/**
	 * "unico.x" with unico mapped to the configured schema.
	 */
	public String physicalName(String name) {
		int dot = name.indexOf('.');
		return dot < 0 ? name : dbConfigProperties.physicalSchema(name.substring(0, dot)) + name.substring(dot);
	}

	public String physicalSchema(String logical) {
		return dbConfigProperties.physicalSchema(logical);
	}

	private Identifier qualified(Identifier name) {
		return name == null ? null : Identifier.toIdentifier(physicalName(name.getText()), name.isQuoted());
	}
}
