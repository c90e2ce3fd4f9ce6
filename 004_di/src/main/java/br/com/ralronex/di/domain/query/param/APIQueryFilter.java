/*
 * Persists a filter for a query served over an API, adding three boolean flags, each stored
 * through a boolean-to-string converter, on top of the shared filter fields.
 */
package br.com.ralronex.di.domain.query.param;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.di.domain.enums.DataType;

import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@Table(name = "unico.apiqueryfilter")
@Entity
public class APIQueryFilter extends AbstractQueryFilter {

	@Convert(converter = BooleanToStringConverter.class)
	private boolean pathParam;

	@Convert(converter = BooleanToStringConverter.class)
	private boolean queryParam;

	@Convert(converter = BooleanToStringConverter.class)
	private boolean headerParam;

	public APIQueryFilter(String name, Boolean required, String defaultValue, Integer orderParam,
			QueryInputType inputType, DataType dataType) {
		// Id, owning query and transient value start as null, so getValue returns defaultValue
		// until a value is set.
		super(null, name, required, defaultValue, orderParam, inputType, dataType, null, null);
	}

}
