package br.com.ralronex.di.domain.query;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.MetaModelField;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.di.domain.enums.DataType;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.Optional;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A field (column) of a query. For JDBC queries name is the column, tableName its table and alias
 * the table alias used in the SQL (filters are written as alias.name or tableName.name); for API
 * queries name is the property path in the JSON ("endereco.cidade"). mapProperty is the key of the
 * field in report maps.
 */
@Entity
@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode(of = "id")
@ToString(of = {"id", "name", "alias", "type"})
@Table(name = "unico.queryfield")
public class QueryField implements EloEntity<Long> {

    @Id
    @EloSequence(applyOnMerge = true)
    private Long id;

    @NotNull
    @Caption("Nome")
    private String name;

    @Caption("Alias")
    private String alias;

    @Caption("Tabela")
    private String tableName;

    @Caption("Caption")
    private String caption;

    @Enumerated(EnumType.STRING)
    @Caption("Tipo")
    private DataType type;

    @Caption("Propriedade")
    private String mapProperty;

    @ManyToOne
    @JsonBackReference
    @JoinColumn(name = "query_id")
    @MetaModelIgnore
    private AbstractQuery query;

    /**
     * A new, unsaved field with the same description as source (id and query are not copied).
     */
    public static QueryField of(QueryField source) {
        QueryField field = new QueryField();
        field.setName(source.getName());
        field.setAlias(source.getAlias());
        field.setTableName(source.getTableName());
        field.setCaption(source.getCaption());
        field.setType(source.getType());
        field.setMapProperty(source.getMapProperty());
        return field;
    }

    /**
     * The field as a metamodel field of report exports: path, caption and Java type.
     */
    public MetaModelField toMetaModelField() {
        Class<?> clazz = Optional.ofNullable(type).<Class<?>>map(DataType::javaType).orElse(String.class);
        return MetaModelField.of(name, Optional.ofNullable(caption).orElse(name), clazz);
    }
}
