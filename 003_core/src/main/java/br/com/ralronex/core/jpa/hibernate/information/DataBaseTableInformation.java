/*
 * Holds one table's metadata as Hibernate's TableInformation: columns keyed by lower-cased name,
 * one primary key and a list of foreign keys, all filled after construction through
 * package-private setters and addColumn. Column lookups ignore case because addColumn and
 * getColumn both lower-case names with Locale.ROOT, and foreign-key lookup compares names ignoring
 * case. Indexes and comments are always reported as absent.
 */
package br.com.ralronex.core.jpa.hibernate.information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.relational.QualifiedTableName;
import org.hibernate.tool.schema.extract.spi.ColumnInformation;
import org.hibernate.tool.schema.extract.spi.ForeignKeyInformation;
import org.hibernate.tool.schema.extract.spi.IndexInformation;
import org.hibernate.tool.schema.extract.spi.PrimaryKeyInformation;
import org.hibernate.tool.schema.extract.spi.TableInformation;

/**
 * Table metadata read once from JDBC: columns, primary key and foreign keys (no indexes).
 */
class DataBaseTableInformation implements TableInformation {

	private final QualifiedTableName name;
	/**
	 * Insertion order is kept, so iteration follows the order columns were added; a later column
	 * whose name differs only in case replaces the earlier one.
	 */
	private final Map<String, ColumnInformation> columns = new LinkedHashMap<>();
	private final List<ForeignKeyInformation> foreignKeys = new ArrayList<>();
	/**
	 * Null until setPrimaryKey is called; DataBaseInformationUtils treats null as no primary key.
	 */
	private PrimaryKeyInformation primaryKey;

	DataBaseTableInformation(QualifiedTableName name) {
		this.name = name;
	}

	@Override
	public QualifiedTableName getName() {
		return name;
	}

	@Override
	public boolean isPhysicalTable() {
		return true;
	}

	@Override
	public String getComment() {
		return null;
	}

	@Override
	public ColumnInformation getColumn(Identifier columnIdentifier) {
		return columns.get(columnIdentifier.getText().toLowerCase(Locale.ROOT));
	}

	@Override
	public PrimaryKeyInformation getPrimaryKey() {
		return primaryKey;
	}

	void setPrimaryKey(PrimaryKeyInformation primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public Iterable<ForeignKeyInformation> getForeignKeys() {
		return foreignKeys;
	}

	void addForeignKey(ForeignKeyInformation foreignKey) {
		foreignKeys.add(foreignKey);
	}

	@Override
	public ForeignKeyInformation getForeignKey(Identifier keyName) {
		// Returns the first foreign key whose name matches, or null when none does.
		return foreignKeys.stream().filter(fk -> fk.getForeignKeyIdentifier().getText().equalsIgnoreCase(keyName.getText()))
				.findFirst().orElse(null);
	}

	@Override
	public Iterable<IndexInformation> getIndexes() {
		return Collections.emptyList();
	}

	@Override
	public IndexInformation getIndex(Identifier indexName) {
		return null;
	}

	@Override
	public void addColumn(ColumnInformation columnIdentifier) {
		// A column named "CodPessoa" is stored under "codpessoa", so getColumn with "CODPESSOA"
		// finds it.
		columns.put(columnIdentifier.getColumnIdentifier().getText().toLowerCase(Locale.ROOT), columnIdentifier);
	}
}
