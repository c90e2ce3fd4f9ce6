package br.com.ralronex.oxy.repository.enumerable;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public enum InputType {
    INTEGER,
    TEXT;

    /**
     * Converts the text form of a parameter value to this type. Null and blank text give null.
     */
    public Object convert(Object value) {
        if (Objects.isNull(value) || StringUtils.isBlank(value.toString())) {
            return null;
        }
        if (this == INTEGER) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
        }
        return value.toString();
    }
}
