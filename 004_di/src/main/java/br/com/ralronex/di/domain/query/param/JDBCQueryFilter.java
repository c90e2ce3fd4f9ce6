/*
 * Persists a filter bound to a query field and renders it as a SQL condition string. The field
 * supplies both the column name and the data type, which the constructor and setField keep in
 * step. The operator and the selection flag live only at run time. getCondition joins the
 * qualified column, the operator and the value, or the default, as formatted by the data type.
 */
package br.com.ralronex.di.domain.query.param;

import br.com.ralronex.core.web.advice.JsonFilterFields;
import br.com.ralronex.di.domain.enums.DataType;
import br.com.ralronex.di.domain.enums.QueryOperator;
import br.com.ralronex.di.domain.query.QueryField;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang.StringUtils;

@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@JsonFilterFields(
		of = {
				"id",
				"field.id",
				"field.caption",
				"field.name",
				"field.type",
				"operator",
				"name",
				"required", "type", "defaultValue", "dataType",
				"inputType",
				"columnAlias",
				"query.id"
		}
)
@Table(name = "unico.jdbcqueryfilter")
@Entity
public class JDBCQueryFilter extends AbstractQueryFilter {

	@ManyToOne
	@JoinColumn(name = "queryfield_id")
	private QueryField field;
	
	@Transient
	private QueryOperator operator;
	
	@Transient
	private boolean selected;

	public JDBCQueryFilter(QueryField field, String name, Boolean required, String defaultValue, Integer order,
			QueryInputType inputType) {
		// The field must be non-null, since its type becomes the data type.
		super(null, name, required, defaultValue, order, inputType, field.getType(), null, null);
		this.field = field;
	}
	
	public JDBCQueryFilter(String name, String value) {
		// Builds a bare name/value pair; a field must be set before getCondition can use it.
		super(null, name, false, null, null, null, null, null, value);
	}

	public void setField(QueryField field) {
		this.field = field;
		// Clearing the field also clears the data type, so the two cannot disagree after this
		// setter.
		if (Objects.nonNull(field)) {
			setDataType(field.getType());
		}else {
			setDataType(null);
		}
	}
	
	public boolean isSelected() {
		// A required filter counts as selected even when selected is false.
		return selected || getRequired();
	}
	
	public QueryOperator getOperator() {
		if (Objects.isNull(operator)) {
			return QueryOperator.EQUAL;
		}
		return operator;
	}
		
	@JsonIgnore
	public String getCondition() {
		try {
		String format;
			// Text compares without regard to case by wrapping both sides in lower().
			if (DataType.TEXTO.equals(getDataType())) {
				 format = "lower(%s) %s lower(%s)";
			}else {
				format = "%s %s %s";
			}
			String resultingName;
			// Qualifies by alias when set, else by table name; for example, alias c and name id
			// give c.id.
			if (!StringUtils.isBlank(getField().getAlias())) {
				resultingName = getField().getAlias() + "." + getField().getName();
			} else {
				resultingName = getField().getTableName() + "." + getField().getName();
			}
			String operador = getDataType().operatorToString(getOperator().getComparisonOperator());
			String valor = getDataType().stringToSqlString(getValue());
			if (DataType.TEXTO.equals(getDataType()) && !operador.endsWith("like")) {
				// the percent signs that a text gets for like do not belong in an ordering comparison
				valor = valor.replaceFirst("^'%", "'").replaceFirst("%'$", "'");
			}
			// If the data type gives like and '%ana%' for column c.nome, the result is
			// lower(c.nome) like lower('%ana%').
			return String.format(format,resultingName ,operador,valor);
		}catch(Throwable ex) {
			throw ex;
		}
	}

}
