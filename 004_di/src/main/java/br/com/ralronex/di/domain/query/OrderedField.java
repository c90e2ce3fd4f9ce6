package br.com.ralronex.di.domain.query;

import java.util.Comparator;
import java.util.Objects;

import lombok.Getter;

/**
 * Key of a column in a query result: the column name and its position. The hash code is the
 * position, so result maps ordered by hash code keep the column order. Written as a JSON map key
 * through toString, i.e. by name.
 */
@Getter
public class OrderedField implements Comparable<OrderedField> {

    private static final Comparator<OrderedField> ORDER = Comparator.comparingInt(OrderedField::getOrder)
            .thenComparing(OrderedField::getName, Comparator.nullsFirst(Comparator.naturalOrder()));

    private final String name;
    private final int order;

    public OrderedField(String name, int order) {
        this.name = name;
        this.order = order;
    }

    @Override
    public int compareTo(OrderedField other) {
        return ORDER.compare(this, other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderedField)) {
            return false;
        }
        OrderedField that = (OrderedField) o;
        return order == that.order && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return order;
    }

    @Override
    public String toString() {
        return name;
    }
}
