/*
 * Holds the fields shared by the JDBC and API filters: name, required flag, default value, order,
 * input type, data type and owning query. Each concrete subclass is mapped to its own table. In
 * JSON a typeValue property names the subclass, JDBC or API, so reading picks the right class. The
 * value is never persisted: it is set at run time, and getValue falls back to the default when it
 * is blank.
 */
package br.com.ralronex.di.domain.query.param;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.di.domain.enums.DataType;
import br.com.ralronex.di.domain.query.AbstractQuery;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
@Entity
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "typeValue")
@JsonSubTypes({
	@Type(value = JDBCQueryFilter.class, name = "JDBC"),
	@Type(value = APIQueryFilter.class, name = "API")
})
public abstract class AbstractQueryFilter {

	@Id
	@EloSequence(applyOnMerge = true, sequenceName = "s_param")
	private Long id;

	@NotNull
	private String name;

	@NotNull
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean required = false;

	private String defaultValue;

	private Integer orderParam;

	@NotNull
	@Enumerated(EnumType.STRING)
	private QueryInputType inputType;

	@NotNull
	@Enumerated(EnumType.STRING)
	private DataType dataType;

	// Jackson skips this side when writing, so a query serialised with its filters does not loop
	// back into itself.
	@ManyToOne
	@JsonBackReference
	@JoinColumn(name = "query_id")
	@MetaModelIgnore
	private AbstractQuery query;

	@Transient
	private String value;

	public String getValue() {
		// Blank covers null, empty and whitespace only; for example, value "  " with defaultValue
		// "10" returns "10".
		if (StringUtils.isBlank(value)) {
			return getDefaultValue();
		}
		return value;
	}
}
