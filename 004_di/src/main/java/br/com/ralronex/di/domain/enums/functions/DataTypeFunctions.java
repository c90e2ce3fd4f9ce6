/*
 * Defines the per-type strategy used to build SQL filters from RSQL: cast turns the raw argument
 * into a typed value, toSql renders that value as an SQL fragment, and operatorToString maps the
 * comparison operator.
 */
package br.com.ralronex.di.domain.enums.functions;

import br.com.ralronex.di.exception.DataTypeException;

import cz.jirutka.rsql.parser.ast.ComparisonOperator;
import cz.jirutka.rsql.parser.ast.RSQLOperators;

public interface DataTypeFunctions {

  Object cast(String value);

  String toSql(Object o);

  default String operatorToString(final ComparisonOperator o) {
    if (RSQLOperators.EQUAL.equals(o)) {
      return "=";
    } else if (RSQLOperators.NOT_EQUAL.equals(o)) {
      return "!=";
    } else if (RSQLOperators.GREATER_THAN.equals(o)) {
      return ">";
    } else if (RSQLOperators.GREATER_THAN_OR_EQUAL.equals(o)) {
      return ">=";
    } else if (RSQLOperators.LESS_THAN.equals(o)) {
      return "<";
    } else if (RSQLOperators.LESS_THAN_OR_EQUAL.equals(o)) {
      return "<=";
    }
    // Operators outside these six comparisons, such as the RSQL in and out operators, end here.
    throw new DataTypeException("O operador de RSQL não foi encontrado");
  }
}
