package br.com.ralronex.di.domain;

import br.com.ralronex.di.domain.query.OrderedField;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Column of a query result page: the field and the name of its data type.
 */
@Getter
@AllArgsConstructor
@EqualsAndHashCode
@ToString
public class ResultMetaDataDTO {

	private final OrderedField field;
	private final String type;
}
