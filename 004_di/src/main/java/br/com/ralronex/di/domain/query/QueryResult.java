package br.com.ralronex.di.domain.query;

import br.com.ralronex.di.domain.enums.DataType;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.Getter;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * The value of one field in one result row. The value is kept as text and read typed by the
 * field's DataType. Not persisted: only QueryField.of copies of it are saved.
 */
@Getter
@NoArgsConstructor
public class QueryResult extends QueryField {

    @JsonIgnore
    private String rawValue;

    private int order;

    /**
     * Result of field; the position is that of the field in its query.
     */
    public static QueryResult create(QueryField field, String value) {
        return create(field, value, positionOf(field));
    }

    /**
     * Result of field at the given position (column index).
     */
    public static QueryResult create(QueryField field, String value, int order) {
        QueryResult result = new QueryResult();
        result.setId(field.getId());
        result.setName(field.getName());
        result.setAlias(field.getAlias());
        result.setTableName(field.getTableName());
        result.setCaption(field.getCaption());
        result.setType(field.getType());
        result.setMapProperty(field.getMapProperty());
        result.setQuery(field.getQuery());
        result.rawValue = value;
        result.order = order;
        return result;
    }

    /**
     * The value as the field's type (text, BigDecimal, LocalDate, LocalDateTime); never null for
     * a typed field, as the DataType conversions map a missing value to "" or 0.
     */
    public Object getValue() {
        DataType dataType = getType();
        if (dataType == null) {
            return Objects.toString(rawValue, "");
        }
        return dataType.cast(rawValue);
    }

    /**
     * Column key: the map property, or the name when none is set, at this result's position.
     */
    @JsonIgnore
    public OrderedField getOrderedField() {
        return new OrderedField(StringUtils.defaultIfBlank(getMapProperty(), getName()), order);
    }

    private static int positionOf(QueryField field) {
        List<QueryField> fields = Optional.ofNullable(field.getQuery()).map(AbstractQuery::getFields).orElse(List.of());
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i) == field) {
                return i;
            }
        }
        return Objects.hashCode(field.getName());
    }
}
