/*
 * JPA entity for a query written as SQL text, stored in unico.jdbcquery and limited to 4000
 * characters. Its constructor fixes the type to JDBC, and its setFilters override lets only
 * JDBCQueryFilter instances in.
 */
package br.com.ralronex.di.domain.query;

import br.com.ralronex.di.domain.datasource.DataSourceType;
import br.com.ralronex.di.domain.query.param.AbstractQueryFilter;
import br.com.ralronex.di.domain.query.param.JDBCQueryFilter;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.validator.constraints.Length;

@Entity
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@Table(name = "unico.jdbcquery")
public class JDBCQuery extends AbstractQuery {

    @NotNull
    @Length(max = 4000)
    private String sql;

    public JDBCQuery(final Long id,
                     final String name,
                     final List<JDBCQueryFilter> params,
                     final List<QueryField> fields,
                     final String sql) {
        // Copying into new ArrayLists gives the entity its own mutable lists and widens the
        // element types to what the superclass expects. A null list argument throws
        // NullPointerException.
        super(id, name, DataSourceType.JDBC, new ArrayList<>(params), new ArrayList<>(fields));
        this.sql = sql;
    }

    @Override
    public void setFilters(final List<AbstractQueryFilter> filters) {
        // One element of another type rejects the whole list before anything is stored, while an
        // empty list passes. The constructor above assigns filters through the superclass
        // constructor and does not go through this check.
        if (filters.stream().anyMatch(p -> !(p instanceof JDBCQueryFilter))) {
            throw new IllegalArgumentException("JDBCQuery só aceita JDBCQueryParam como parâmetro");
        }

        super.setFilters(filters);
    }
}
