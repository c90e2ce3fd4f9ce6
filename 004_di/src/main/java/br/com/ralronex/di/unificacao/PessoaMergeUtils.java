/*
 * Static helpers for merging duplicate persons: `coalesce` returns the first value from a list
 * that matches a predicate, and `definePrincipal` keeps one principal flag per list. `existsOn`
 * detects value objects that are already present, and `updateFlags` ORs group-level role flags
 * into the surviving person.
 */
package br.com.ralronex.di.unificacao;

import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.dto.GrupoDuplicado;
import br.com.ralronex.di.domain.support.ValueObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

public final class PessoaMergeUtils {

    private PessoaMergeUtils() {}

    /**
     * Uses a linear scan with isSame rather than equals, so an empty list always returns false.
     */
    public static <T> boolean existsOn(ValueObject<T> valueObject,
        List<? extends ValueObject<T>> listValueObject) {

        for (ValueObject valueObjectTest : listValueObject) {   
            if (valueObjectTest.isSame(valueObject)) {
                return true;
            }
        }

        return false;
    }

    private static <T> T coalesce(List<?> list, Field field) {
        return coalesce(list, p -> ReflectionUtils.getFieldValue(p, field), Objects::nonNull, null);
    }

    /**
     * Reads the field reflectively from each element, in list order.
     */
    public static <T> T coalesce(List<?> list, Field field, Predicate<T> predicate, T defaultValue) {
        return coalesce(list, p -> ReflectionUtils.getFieldValue(p, field), predicate, defaultValue);
    }

    /**
     * Maps lazily and stops at the first value that passes the predicate; for example values
     * [null, "A", "B"] with nonNull give "A", and an empty list gives defaultValue.
     */
    public static <L, T> T coalesce(List<L> list, Function<L, T> getter, Predicate<T> predicate, T defaultValue) {
        return list.stream().map(getter).filter(predicate).findFirst().orElse(defaultValue);
    }

    /**
     * Keeps the first element that passes the filter and applies the consumer to every later
     * match; for example three principal entries leave the first untouched and call the consumer
     * on the second and third.
     */
    public static <T> void definePrincipal(List<T> details, Predicate<T> filter, Consumer<T> consumer) {
        details.stream().filter(filter).skip(1).forEach(consumer);
    }

    /**
     * A flag only ever turns on: the person keeps true if it already had it, or gains it when the
     * group reports it.
     */
    public static void updateFlags(GrupoDuplicado grupoDuplicado, Pessoa remaining) {
        remaining.setPessoal(remaining.getPessoal() || grupoDuplicado.hasPessoal());
        remaining.setContribuinte(remaining.getContribuinte() || grupoDuplicado.hasContribuinte());
        remaining.setFornecedor(remaining.getFornecedor() || grupoDuplicado.hasFornecedor());
        remaining.setProtocolo(remaining.getProtocolo() || grupoDuplicado.hasProtocolo());
    }

    /**
     * Adapts a setter-style consumer by always passing FALSE, which clears the principal flag on
     * extra matches.
     */
    public static <T> void definePrincipal(List<T> details, Predicate<T> filter, BiConsumer<T, Boolean>consumer) {
        definePrincipal(details, filter, d -> consumer.accept(d, Boolean.FALSE));
    }

}
