package br.com.ralronex.core.jpa.hibernate.information;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Table dependencies the database does not declare, read from XML:
 * &lt;tableDependencies&gt;&lt;dependency schema="AISE" table="x" column="pessoa"/&gt;...
 * Each names a column of another table that holds the key of the referenced table.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableDependencies {

	@JacksonXmlElementWrapper(useWrapping = false)
	@JacksonXmlProperty(localName = "dependency")
	private List<TableDependency> dependencies = new ArrayList<>();

	@Getter
	@Setter
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class TableDependency {
		@JacksonXmlProperty(isAttribute = true)
		private String schema;
		@JacksonXmlProperty(isAttribute = true)
		private String table;
		@JacksonXmlProperty(isAttribute = true)
		private String column;
		/** Column of the referenced table; its primary key when absent. */
		@JacksonXmlProperty(isAttribute = true)
		private String referencedColumn;
	}
}
