/*
 * Resolves field names against the QueryField list given at construction, either as MetaModelField
 * entries or as captions. A name with no match raises IllegalArgumentException.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.MetaModelField;
import br.com.ralronex.di.domain.query.QueryField;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class QueryMetaModel extends MetaModel {
    private final List<QueryField> fields;

    /**
     * Splits on commas and trims each name, e.g. "a, b" becomes "a" and "b". Because limit is
     * lazy, names past the limit are never looked up and cannot throw.
     */
    public Stream<MetaModelField> getFields(String fields, Integer limit) {
        return Arrays.stream(fields.split(","))
                .map(String::trim)
                .map(this::findField)
                .map(QueryField::toMetaModelField)
                .limit(limit);
    }

    public String getCaption(String fieldPath) {
        return findField(fieldPath).getCaption();
    }

    /**
     * Matches the exact, case-sensitive name, and the first entry wins when names repeat.
     */
    private QueryField findField(String field) {
        return fields.stream()
                .filter(f -> f.getName().equals(field))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(String.format("O campo com caption (%s) não foi encontrado", field)));
    }

}
