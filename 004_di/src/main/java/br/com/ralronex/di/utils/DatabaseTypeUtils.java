/*
 * Turns a database product name into the name of a Spring Batch DatabaseType constant.
 */
package br.com.ralronex.di.utils;

import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.springframework.batch.support.DatabaseType;

public final class DatabaseTypeUtils {

    private DatabaseTypeUtils() {
    }

    /**
     * The name is matched ignoring case, so MySQL gives MYSQL. Null or empty input returns null,
     * and an unknown name throws IllegalArgumentException.
     */
    public static String getDatabaseType(final String database) {
        if (StringUtils.isEmpty(database)) {
            return null;
        }

        return Stream.of(DatabaseType.values())
                .filter(f -> f.getProductName().equalsIgnoreCase(database))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(
                        String.format("Database type %s não encontrado.", database)))
                .toString();
    }
}
