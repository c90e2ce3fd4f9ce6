package br.com.ralronex.di.domain.enums.functions;

import br.com.ralronex.di.exception.DataTypeException;

import cz.jirutka.rsql.parser.ast.ComparisonOperator;
import cz.jirutka.rsql.parser.ast.RSQLOperators;

import java.util.Objects;

public class TextoFunctions implements DataTypeFunctions {

  @Override
  public Object cast(String value) {
    // Null becomes an empty string, which toSql turns into '%%', matching every value under like.
    if (Objects.isNull(value)) return "";
    return value;
  }

  @Override
  public String toSql(Object o) {
    // single quotes are doubled so the value cannot close the SQL literal
    return "'%" + String.valueOf(o).replace("'", "''") + "%'";
  }

  @Override
  public String operatorToString(final ComparisonOperator o) {
    // Equality maps to like because toSql wraps the value in percent signs, giving a contains
    // match. The ordering operators compare the value without them (JDBCQueryFilter.getCondition).
    if (RSQLOperators.EQUAL.equals(o)) {
      return "like";
    } else if (RSQLOperators.NOT_EQUAL.equals(o)) {
      return "not like";
    } else if (RSQLOperators.GREATER_THAN.equals(o)) {
      return ">";
    } else if (RSQLOperators.GREATER_THAN_OR_EQUAL.equals(o)) {
      return ">=";
    } else if (RSQLOperators.LESS_THAN.equals(o)) {
      return "<";
    } else if (RSQLOperators.LESS_THAN_OR_EQUAL.equals(o)) {
      return "<=";
    }
    throw new DataTypeException("O operador de RSQL não foi encontrado");
  }
}
