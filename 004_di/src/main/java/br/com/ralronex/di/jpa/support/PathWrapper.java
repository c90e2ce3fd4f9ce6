/*
 * Holds a criteria Path and hands it back under other static types: as a typed Expression for
 * criteria builder calls, or as Hibernate's SingularAttributePath.
 */
package br.com.ralronex.di.jpa.support;

import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Path;

import org.hibernate.query.criteria.internal.path.SingularAttributePath;

public class PathWrapper {
    private final Path<Object> fieldPath;

    public PathWrapper(Path<Object> fieldPath) {
        this.fieldPath = fieldPath;
    }

    public Path<Object> getFieldPath() {
        return fieldPath;
    }

    @SuppressWarnings("unchecked")
    public <T> Expression<T> toExpression() {
        return (Expression<T>) fieldPath;
    }

    @SuppressWarnings("unchecked")
    public <T> SingularAttributePath<T> getSingularAttributePath() {
        return (SingularAttributePath<T>) fieldPath;
    }
}
