/*
 * Maps the type label a client sends with a query parameter to a constant, which decides how that
 * parameter's string values are converted before binding.
 */
package br.com.ralronex.prestacao.query.enums;

public enum ParamType {
    STRING("String"),
    INTEGER("Integer"),
    LONG("Long"),
    DOUBLE("Number"),
    BIG_DECIMAL("BigDecimal"),
    DATE("Date");

    private final String type;

    /**
     * Labels match ignoring case, so "number" yields DOUBLE; an unknown or null label throws
     * IllegalArgumentException.
     */
    public static ParamType valueOfType(String type) {
        for (ParamType paramType : ParamType.values()) {
            if (paramType.type.equalsIgnoreCase(type)) {
                return paramType;
            }
        }
        throw new IllegalArgumentException(String.format("Tipo de parâmetro %s não definido.", type));
    }

    ParamType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
