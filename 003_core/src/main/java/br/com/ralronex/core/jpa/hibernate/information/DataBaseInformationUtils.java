/*
 * Tests a column against the primary-key columns of extracted table metadata, comparing names
 * without regard to case.
 */
package br.com.ralronex.core.jpa.hibernate.information;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.tool.schema.extract.spi.ColumnInformation;
import org.hibernate.tool.schema.extract.spi.TableInformation;

public final class DataBaseInformationUtils {

	private DataBaseInformationUtils() {}

	/**
	 * Whether the column is part of the table's primary key (names compared ignoring case).
	 */
	public static boolean hasColumnInPrimaryKey(TableInformation table, Identifier column) {
		// A missing table, a table without a primary key, or a null column answers false instead
		// of throwing.
		if (table == null || table.getPrimaryKey() == null || column == null) {
			return false;
		}
		for (ColumnInformation pk : table.getPrimaryKey().getColumns()) {
			if (pk.getColumnIdentifier().getText().equalsIgnoreCase(column.getText())) {
				return true;
			}
		}
		return false;
	}
}
