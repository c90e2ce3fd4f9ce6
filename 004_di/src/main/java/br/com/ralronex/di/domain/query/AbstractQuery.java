/*
 * Abstract JPA base for queries, using table-per-class inheritance so each subtype is stored in
 * its own table. When reading JSON, Jackson picks the subtype from the "typeValue" property,
 * "JDBC" or "API". Each query has an id drawn from sequence s_query, a required name, a
 * data-source type, and owned lists of filters and fields. Saving or deleting a query cascades to
 * those lists, and children removed from them are deleted.
 */
package br.com.ralronex.di.domain.query;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.di.domain.datasource.DataSourceType;
import br.com.ralronex.di.domain.query.param.AbstractQueryFilter;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "typeValue")
@JsonSubTypes({
        @JsonSubTypes.Type(value = JDBCQuery.class, name = "JDBC"),
        @JsonSubTypes.Type(value = APIQuery.class, name = "API")
})
@ToString(of = {"id", "name"})
public abstract class AbstractQuery implements EloEntity<Long> {

    @Id
    @EloSequence(applyOnMerge = true, sequenceName = "s_query")
    private Long id;

    @NotNull
    private String name;

    @Caption("Tipo")
    @Enumerated(EnumType.STRING)
    private DataSourceType type;

    // mappedBy makes the child's query property own the link, so a filter or field is stored
    // attached only if that property points back here.
    @JsonManagedReference
    @OneToMany(mappedBy = "query", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AbstractQueryFilter> filters = new ArrayList<>();

    @JsonManagedReference
    @OneToMany(mappedBy = "query", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<QueryField> fields = new ArrayList<>();

    // Appends only incoming fields whose name is not already in this query, comparing names
    // case-insensitively. Example: existing "Nome" with incoming "nome" and "idade" adds only
    // "idade". Incoming names are checked against existing fields only, so two equal names within
    // the argument are both added.
    public void addFields(final List<QueryField> fields) {
        final List<QueryField> camposNaoAdicionados = fields.stream()
                .filter(f -> this.fields.stream().noneMatch(tf -> tf.getName().equalsIgnoreCase(f.getName())))
                .collect(Collectors.toList());
        this.fields.addAll(camposNaoAdicionados);
    }
}
