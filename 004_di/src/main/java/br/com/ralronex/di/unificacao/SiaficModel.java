/*
 * Holds a JSON dependency model, which is a list of SiaficDependency entries with their
 * dependents, and answers lookups by table and by schema and table. Dependents are split by
 * whether they name a constraint.
 */
package br.com.ralronex.di.unificacao;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * Modelo de dependências carregado pelo {@link SiaficModelParser} a partir do resource
 * siafic-model.json.
 */
@Data
public class SiaficModel {

	private String type;
	private List<SiaficDependency> dependencies;

	public List<SiaficDependency> filterByTable(String tableName) {
		return dependencies.stream()
				.filter(d -> d.getTable().equalsIgnoreCase(tableName))
				.collect(Collectors.toList());
	}

	/**
	 * Returns the first match and throws NoSuchElementException when no dependency has this schema
	 * and table.
	 */
	public SiaficDependency filterBySchemaAndTable(String schema, String tableName) {
		return dependencies.stream()
				.filter(d -> d.getSchema().equalsIgnoreCase(schema))
				.filter(d -> d.getTable().equalsIgnoreCase(tableName))
				.findFirst()
				.get();
	}

	/**
	 * Dependents with a non-blank constraint name. getVirtualConstraints returns the others, so
	 * the two lists together cover every dependent.
	 */
	public List<SiaficDependent> getForeignKeyConstraints() {
		return this.getDependencies()
				.stream()
				.flatMap(d -> d.getDependents().stream())
				.filter(d -> StringUtils.isNotBlank(d.getConstraint()))
				.collect(Collectors.toList());
	}

	public List<SiaficDependent> getVirtualConstraints() {
		return this.getDependencies()
				.stream()
				.flatMap(d -> d.getDependents().stream())
				.filter(d -> StringUtils.isBlank(d.getConstraint()))
				.collect(Collectors.toList());
	}

}
