package br.com.ralronex.di.jpa.support;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import javax.persistence.EmbeddedId;
import javax.persistence.metamodel.Metamodel;

import lombok.SneakyThrows;

import org.springframework.beans.BeanWrapper;
import org.springframework.data.jpa.repository.support.JpaMetamodelEntityInformation;
import org.springframework.data.util.DirectFieldAccessFallbackBeanWrapper;
import org.springframework.util.ReflectionUtils;

/**
 *
 * Implementação de {@link org.springframework.data.jpa.repository.support.JpaEntityInformation} para tratar especialmente campos
 * {@link javax.persistence.EmbeddedId}
 *
 *
 */
public class EloJpaEntityInformation<T, K extends Serializable> extends JpaMetamodelEntityInformation<T, K> {

    public EloJpaEntityInformation(Class<T> domainClass, Metamodel metamodel) {
        super(domainClass, metamodel);
    }

    /*
     * Se a chave for embutida, a entidade é nova quando algum componente da chave é nulo; caso contrário, se a chave não for
     * de tipo primitivo, a entidade é nova quando a chave é nula
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean isNew(T entity) {

        // Primitive ids compare against 0. For example, a long id of 0 is new and 5 is not.
        K id = getId(entity);
        Class<K> idType = getIdType();

        if (idType.isPrimitive()) {

            if (id instanceof Number) {
                return ((Number) id).longValue() == 0L;
            } else {
                // Only numeric primitives are accepted. A boolean or char id type throws here.
                throw new IllegalArgumentException(String.format("Unsupported primitive id type %s!", idType));
            }
        } else {
            // A non-null embedded id can still count as new when one of its components is null.
            if (isEmbeddedId(entity) && id != null) {
                return embeddedIdHasNullValues(id, idType);
            } else {
                return id == null;
            }
        }
    }

    @SneakyThrows
    private boolean isEmbeddedId(Object entity) {

        List<String> idAttributeNames = Lists.newArrayList(this.getIdAttributeNames());

        // More than one id attribute means a composite key of separate fields, which is never
        // treated as embedded.
        if (idAttributeNames.size() != 1) {
            // Se houver diversos id, sera chaves compostas de varios campos.
            // Nesse caso nao usaria o embeddedId
            return false;
        }

        // The entity's class and its superclasses are searched. An id field that is not found
        // is not treated as embedded.
        Field idField = ReflectionUtils.findField(entity.getClass(), idAttributeNames.get(0));
        return idField != null && idField.isAnnotationPresent(EmbeddedId.class);
    }

    // Verifica se algum campo não estático e não transiente da chave embutida é nulo
    private boolean embeddedIdHasNullValues(K id, Class<K> idType) {

        // Reads each component through its getter when one exists and otherwise directly from the
        // field.
        BeanWrapper bw = new DirectFieldAccessFallbackBeanWrapper(id);

        // Only fields declared on the id class itself are checked. Primitive components can never
        // be null, so they never mark the id as new.
        for (Field field : idType.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                // Ignora campos de static field
            } else if (Modifier.isTransient(field.getModifiers())) {
                // Ignora campos transient
            } else {
                Object idValue = bw.getPropertyValue(field.getName());
                if (idValue == null) {
                    return true;
                }
            }
        }
        return false;
    }

}
