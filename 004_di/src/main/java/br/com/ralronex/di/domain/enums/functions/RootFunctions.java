/*
 * Passes text through unchanged for the root type and renders it unquoted; every operator request
 * throws, so this type can never appear in a filter condition.
 */
package br.com.ralronex.di.domain.enums.functions;

import br.com.ralronex.di.exception.DataTypeException;

import cz.jirutka.rsql.parser.ast.ComparisonOperator;

import java.util.Objects;

public class RootFunctions implements DataTypeFunctions {

  @Override
  public Object cast(String value) {
    if (Objects.isNull(value)) return "";
    return value;
  }

  @Override
  public String toSql(Object o) {
    if (Objects.isNull(o)) return "";
    return o.toString();
  }

  @Override
  public String operatorToString(final ComparisonOperator o) {
    throw new DataTypeException("Tipo Root não pode ser utilizado como filtro");
  }
}
