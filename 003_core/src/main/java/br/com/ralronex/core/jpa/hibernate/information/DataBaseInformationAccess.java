/*
 * Builds Hibernate TableInformation objects from live JDBC metadata rather than from the mapping.
 * These are used to find the tables that point at a given table, either through the database's
 * foreign keys or through an XML dependency list, and to fetch the key values of rows that match
 * given values. Each metadata read borrows one connection from Hibernate's ConnectionProvider in
 * withMetaData and hands it back there.
 */
package br.com.ralronex.core.jpa.hibernate.information;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.hibernate.boot.model.TruthValue;
import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.relational.QualifiedTableName;
import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.tool.schema.extract.internal.ColumnInformationImpl;
import org.hibernate.tool.schema.extract.internal.ForeignKeyInformationImpl;
import org.hibernate.tool.schema.extract.internal.PrimaryKeyInformationImpl;
import org.hibernate.tool.schema.extract.spi.ColumnInformation;
import org.hibernate.tool.schema.extract.spi.ForeignKeyInformation;
import org.hibernate.tool.schema.extract.spi.TableInformation;

/**
 * Reads table metadata (columns, primary key, foreign keys) through JDBC, to find which tables
 * depend on a given table.
 */
public class DataBaseInformationAccess {

	/**
	 * Splits the mapped name at its last dot, so "unico.revision" gives schema unico and table
	 * revision. A name without a dot leaves the schema null, and the catalog is always null.
	 */
	public QualifiedTableName getQualifiedTableName(Class<?> clazz, EntityManagerFactory emf) {
		SessionFactoryImplementor sf = emf.unwrap(SessionFactoryImplementor.class);
		String table = ((AbstractEntityPersister) sf.getMetamodel().entityPersister(clazz)).getTableName();
		int dot = table.lastIndexOf('.');
		return new QualifiedTableName(null, dot < 0 ? null : Identifier.toIdentifier(table.substring(0, dot)),
				Identifier.toIdentifier(table.substring(dot + 1)));
	}

	public TableInformation getTableInformation(Class<?> clazz, EntityManagerFactory emf) {
		QualifiedTableName name = getQualifiedTableName(clazz, emf);
		return withMetaData(emf, md -> load(md, name));
	}

	/**
	 * The tables whose foreign keys reference the table, each with all its keys.
	 */
	public List<TableInformation> getTableDependencies(QualifiedTableName table, EntityManagerFactory emf) {
		return withMetaData(emf, md -> {
			Set<QualifiedTableName> referencing = new LinkedHashSet<>();
			// getExportedKeys lists other tables' foreign keys that reference this table's primary
			// key. The set keeps each referencing table once, even when it has several such keys
			// or key columns.
			try (ResultSet rs = md.getExportedKeys(null, schema(md, table), name(md, table.getTableName()))) {
				while (rs.next()) {
					referencing.add(tableName(rs.getString("FKTABLE_SCHEM"), rs.getString("FKTABLE_NAME")));
				}
			}
			List<TableInformation> result = new ArrayList<>();
			for (QualifiedTableName name : referencing) {
				// Each referencing table is loaded in full, so its foreign keys include the ones
				// found above plus any others it has.
				result.add(load(md, name));
			}
			return result;
		});
	}

	/**
	 * The tables named in the XML, each with a foreign key from the named column to the
	 * referenced table (its primary key unless referencedColumn is given). Null gives an empty list.
	 */
	public List<TableInformation> getTableDependenciesFromFile(EntityManagerFactory emf, TableDependencies dependencies,
			TableInformation referenced) {
		if (dependencies == null || referenced == null) {
			return Collections.emptyList();
		}
		return withMetaData(emf, md -> {
			List<TableInformation> result = new ArrayList<>();
			for (TableDependencies.TableDependency dependency : dependencies.getDependencies()) {
				// The dependent table is read from the database and then given a synthetic foreign
				// key, so callers can treat XML links like real ones.
				DataBaseTableInformation table = load(md, tableName(dependency.getSchema(), dependency.getTable()));
				ColumnInformation referencing = table.getColumn(Identifier.toIdentifier(dependency.getColumn()));
				ColumnInformation target = dependency.getReferencedColumn() != null
						? referenced.getColumn(Identifier.toIdentifier(dependency.getReferencedColumn()))
						: referenced.getPrimaryKey() == null ? null : referenced.getPrimaryKey().getColumns().iterator().next();
				// A column missing from either table, or a referenced table with neither a primary
				// key nor a referencedColumn, aborts the whole call.
				if (referencing == null || target == null) {
					throw new IllegalArgumentException(String.format("Dependência inválida: %s.%s.%s", dependency.getSchema(),
							dependency.getTable(), dependency.getColumn()));
				}
				// The key is named xml_ plus the column, so column codigo gives xml_codigo, and it
				// maps that single column to the target.
				table.addForeignKey(new ForeignKeyInformationImpl(Identifier.toIdentifier("xml_" + dependency.getColumn()),
						List.of(new ForeignKeyInformationImpl.ColumnReferenceMappingImpl(referencing, target))));
				result.add(table);
			}
			return result;
		});
	}

	/**
	 * Primary key values (and the column's value) of the rows whose column holds one of the
	 * values; map keys are the upper-case column names, values are text.
	 */
	public List<Map<String, String>> getPrimaryKeysValuesWhere(EntityManager em, TableInformation table, String column,
			List<String> values) {
		// Returns early because an empty "in ()" list is not valid SQL.
		if (values == null || values.isEmpty()) {
			return Collections.emptyList();
		}
		List<String> columns = new ArrayList<>();
		if (table.getPrimaryKey() != null) {
			table.getPrimaryKey().getColumns().forEach(c -> columns.add(c.getColumnIdentifier().getText()));
		}
		// The filter column is appended unless it is already part of the key, compared ignoring
		// case, so each column is selected once.
		if (columns.stream().noneMatch(column::equalsIgnoreCase)) {
			columns.add(column);
		}
		ColumnInformation info = table.getColumn(Identifier.toIdentifier(column));
		// Values arrive as text. For an integer or decimal column they are bound as BigDecimal so
		// the comparison is numeric, and a value that is not a number throws NumberFormatException
		// here.
		boolean numeric = info != null && isNumeric(info.getTypeCode());
		List<Object> parameters = values.stream().map(v -> numeric ? new BigDecimal(v) : v).collect(Collectors.toList());

		// Only the values are bound. For example, key id and filter column codigo give: select id,
		// codigo from s.t where codigo in (:values).
		String sql = String.format("select %s from %s where %s in (:values)", String.join(", ", columns), table.getName().render(), column);
		List<?> rows = em.createNativeQuery(sql).setParameter("values", parameters).getResultList();
		List<Map<String, String>> result = new ArrayList<>();
		for (Object row : rows) {
			// A single selected column comes back as a bare value rather than an array, so it is
			// wrapped to handle both shapes alike.
			Object[] cells = row instanceof Object[] ? (Object[]) row : new Object[] { row };
			Map<String, String> map = new LinkedHashMap<>();
			for (int i = 0; i < columns.size(); i++) {
				// Keys are upper-cased in the root locale and cells turned to text, so 42 becomes
				// "42"; null cells stay null.
				map.put(columns.get(i).toUpperCase(Locale.ROOT), cells[i] == null ? null : cells[i].toString());
			}
			result.add(map);
		}
		return result;
	}

	/**
	 * Only integer and exact decimal JDBC types count, so FLOAT, DOUBLE and REAL values are bound
	 * as text.
	 */
	private static boolean isNumeric(int typeCode) {
		switch (typeCode) {
		case Types.BIGINT:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return true;
		default:
			return false;
		}
	}

	private DataBaseTableInformation load(DatabaseMetaData md, QualifiedTableName name) throws SQLException {
		DataBaseTableInformation table = new DataBaseTableInformation(name);
		String schema = schema(md, name);
		String tableName = name(md, name.getTableName());
		// Nullability is TRUE only for an answer of YES, so an empty or unknown answer counts as
		// not nullable.
		try (ResultSet rs = md.getColumns(null, schema, tableName, "%")) {
			while (rs.next()) {
				table.addColumn(new ColumnInformationImpl(table, Identifier.toIdentifier(rs.getString("COLUMN_NAME")),
						rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME"), rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"),
						"YES".equalsIgnoreCase(rs.getString("IS_NULLABLE")) ? TruthValue.TRUE : TruthValue.FALSE));
			}
		}
		List<ColumnInformation> pk = new ArrayList<>();
		String pkName = null;
		try (ResultSet rs = md.getPrimaryKeys(null, schema, tableName)) {
			while (rs.next()) {
				pkName = rs.getString("PK_NAME");
				// Primary-key columns are looked up among the columns already added, so the
				// columns must be loaded first.
				pk.add(table.getColumn(Identifier.toIdentifier(rs.getString("COLUMN_NAME"))));
			}
		}
		if (!pk.isEmpty()) {
			table.setPrimaryKey(new PrimaryKeyInformationImpl(Identifier.toIdentifier(pkName), pk));
		}
		Map<String, List<ForeignKeyInformation.ColumnReferenceMapping>> keys = new LinkedHashMap<>();
		try (ResultSet rs = md.getImportedKeys(null, schema, tableName)) {
			while (rs.next()) {
				// The referenced table gets a stub holding only the target column, with an unknown
				// type. That is enough to describe the key without loading the table.
				DataBaseTableInformation referenced = new DataBaseTableInformation(
						tableName(rs.getString("PKTABLE_SCHEM"), rs.getString("PKTABLE_NAME")));
				ColumnInformation target = new ColumnInformationImpl(referenced, Identifier.toIdentifier(rs.getString("PKCOLUMN_NAME")),
						Types.OTHER, null, 0, 0, TruthValue.UNKNOWN);
				referenced.addColumn(target);
				// Rows are grouped by constraint name so a composite key becomes one entry; a null
				// name is grouped under the text "null".
				keys.computeIfAbsent(String.valueOf(rs.getString("FK_NAME")), k -> new ArrayList<>())
						.add(new ForeignKeyInformationImpl.ColumnReferenceMappingImpl(
								table.getColumn(Identifier.toIdentifier(rs.getString("FKCOLUMN_NAME"))), target));
			}
		}
		keys.forEach((fkName, mappings) -> table.addForeignKey(new ForeignKeyInformationImpl(Identifier.toIdentifier(fkName), mappings)));
		return table;
	}

	private static QualifiedTableName tableName(String schema, String table) {
		return new QualifiedTableName(null, schema == null ? null : Identifier.toIdentifier(schema), Identifier.toIdentifier(table));
	}

	private static String schema(DatabaseMetaData md, QualifiedTableName name) throws SQLException {
		return name.getSchemaName() == null ? null : name(md, name.getSchemaName());
	}

	/**
	 * Unquoted names in the case the database stores them.
	 */
	private static String name(DatabaseMetaData md, Identifier identifier) throws SQLException {
		// Quoted names pass as written. Unquoted ones follow the case the database stores, so
		// revision becomes REVISION where it stores upper case, and they stay as given for mixed
		// case.
		String text = identifier.getText();
		if (identifier.isQuoted()) {
			return text;
		}
		if (md.storesUpperCaseIdentifiers()) {
			return text.toUpperCase(Locale.ROOT);
		}
		return md.storesLowerCaseIdentifiers() ? text.toLowerCase(Locale.ROOT) : text;
	}

	@FunctionalInterface
	private interface MetaDataWork<R> {
		R apply(DatabaseMetaData md) throws SQLException;
	}

	/**
	 * The connection comes straight from the provider, outside any Hibernate session or
	 * transaction, and is released in finally even when the work fails.
	 */
	private static <R> R withMetaData(EntityManagerFactory emf, MetaDataWork<R> work) {
		ConnectionProvider provider = emf.unwrap(SessionFactoryImplementor.class).getServiceRegistry()
				.getService(ConnectionProvider.class);
		Connection connection = null;
		try {
			connection = provider.getConnection();
			return work.apply(connection.getMetaData());
		} catch (SQLException e) {
			throw new IllegalStateException("Erro lendo os metadados do banco", e);
		} finally {
			if (connection != null) {
				try {
					// A failure to release is swallowed so it cannot replace the result or an
					// exception already thrown.
					provider.closeConnection(connection);
				} catch (SQLException e) {
					// connection already unusable
				}
			}
		}
	}
}
