/*
 * Rewrites SQL just before Hibernate prepares it, replacing the {SCHEMA_UNICO} placeholder with
 * the schema set in the unico database properties.
 */
package br.com.ralronex.di.interceptor;

import br.com.ralronex.core.config.DBConfigProperties;

import org.hibernate.EmptyInterceptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SchemaInterceptor extends EmptyInterceptor {

    private static final long serialVersionUID = 1L;

    @Autowired
    private DBConfigProperties dbConfigProperties;

    @Override
    public String onPrepareStatement(String sql) {
        String newSql = sql;
        // String.replace swaps every occurrence, and SQL without the placeholder passes through
        // unchanged.
        if (sql.contains("{SCHEMA_UNICO}")) {
            newSql = sql.replace("{SCHEMA_UNICO}", dbConfigProperties.getUnico().getSchema());
        }

        return super.onPrepareStatement(newSql);
    }
}
