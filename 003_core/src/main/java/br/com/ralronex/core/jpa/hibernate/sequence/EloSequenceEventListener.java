/*
 * Hooks persist and merge events to assign sequence values by reflection. Each entity class is
 * scanned once for @EloSequence fields, including those inside @EmbeddedId or @Embedded fields,
 * and the result is cached per class. For each still-null field, assign builds a schema-qualified
 * sequence name from the annotation, from an expression evaluated on the holder, or from the
 * entity's table. It then reads the next value on the session's JDBC connection and converts it to
 * the field type before setting it. The schema mapping arrives as a function from the integrator,
 * so logical schemas resolve through the physical naming strategy.
 */
package br.com.ralronex.core.jpa.hibernate.sequence;

import br.com.ralronex.core.annotation.EloSequence;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

import javax.persistence.Embedded;
import javax.persistence.EmbeddedId;
import javax.persistence.Id;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.PostgreSQL81Dialect;
import org.hibernate.event.spi.EventSource;
import org.hibernate.event.spi.MergeEvent;
import org.hibernate.event.spi.MergeEventListener;
import org.hibernate.event.spi.PersistEvent;
import org.hibernate.event.spi.PersistEventListener;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.proxy.HibernateProxy;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.util.ReflectionUtils;

/**
 * Fills the null @EloSequence fields of an entity (and of its embedded id or embedded objects)
 * from database sequences before Hibernate persists it; on merge, only ids and applyOnMerge
 * fields. Registered ahead of Hibernate's own listeners by EloSequenceIntegrator.
 */
public class EloSequenceEventListener implements PersistEventListener, MergeEventListener {

	private static final long serialVersionUID = 1L;
	private static final SpelExpressionParser PARSER = new SpelExpressionParser();
	private static final TemplateParserContext TEMPLATE = new TemplateParserContext();

	private final transient UnaryOperator<String> physicalSchema;
	/**
	 * Concurrent map because one listener instance serves every event the registry dispatches;
	 * computeIfAbsent runs scan at most once per class.
	 */
	private final transient Map<Class<?>, List<SequenceField>> fieldsByClass = new ConcurrentHashMap<>();

	public EloSequenceEventListener(UnaryOperator<String> physicalSchema) {
		this.physicalSchema = physicalSchema;
	}

	@Override
	public void onPersist(PersistEvent event) {
		assign(event.getObject(), event.getSession(), false);
	}

	@Override
	public void onPersist(PersistEvent event, @SuppressWarnings("rawtypes") Map createdAlready) {
		assign(event.getObject(), event.getSession(), false);
	}

	@Override
	public void onMerge(MergeEvent event) {
		// On merge the incoming original object is filled, and this listener is prepended, so it
		// runs before the default merge listener copies its state.
		assign(event.getOriginal(), event.getSession(), true);
	}

	@Override
	public void onMerge(MergeEvent event, @SuppressWarnings("rawtypes") Map copiedAlready) {
		assign(event.getOriginal(), event.getSession(), true);
	}

	private void assign(Object object, EventSource session, boolean merge) {
		// An uninitialized proxy is skipped so no load is triggered; an initialized one is
		// unwrapped to the real entity.
		if (object == null || (object instanceof HibernateProxy && !Hibernate.isInitialized(object))) {
			return;
		}
		Object entity = Hibernate.unproxy(object);
		List<SequenceField> fields = fieldsByClass.computeIfAbsent(entity.getClass(), EloSequenceEventListener::scan);
		if (fields.isEmpty()) {
			return;
		}
		EntityPersister persister = session.getEntityPersister(null, entity);
		for (SequenceField sf : fields) {
			// For embedded fields the holder is the embedded object; when that object is null, its
			// fields are skipped.
			Object holder = sf.container == null ? entity : ReflectionUtils.getField(sf.container, entity);
			if (holder == null || ReflectionUtils.getField(sf.field, holder) != null) {
				continue;
			}
			// On merge only id fields and fields marked applyOnMerge are filled; other null
			// sequence fields stay null.
			if (merge && !sf.annotation.applyOnMerge() && !sf.id) {
				continue;
			}
			String sequence = sequenceName(sf, holder, persister);
			ReflectionUtils.setField(sf.field, holder, convert(nextValue(session, sequence, sf), sf.field.getType()));
		}
	}

	private String sequenceName(SequenceField sf, Object holder, EntityPersister persister) {
		// Without an AbstractEntityPersister the table is empty, which gives a default name of
		// just "s_" and no schema unless the annotation names one.
		String table = persister instanceof AbstractEntityPersister ? ((AbstractEntityPersister) persister).getTableName() : "";
		int dot = table.lastIndexOf('.');
		String name = sf.annotation.sequenceName();
		if (name.isEmpty()) {
			// Table "aise.pessoa" gives dot 4 and the default name "s_pessoa"; the prefix "aise"
			// becomes the schema below.
			name = "s_" + table.substring(dot + 1);
		} else if (name.contains("#{")) {
			// A template such as "s_item_#{tipo}" is evaluated against the holder, so each key
			// value gets its own sequence.
			name = PARSER.parseExpression(name, TEMPLATE).getValue(holder, String.class);
		}
		// An explicit annotation schema is mapped to its physical name; otherwise the table's own
		// schema prefix is reused.
		String schema = StringUtils.isNotEmpty(sf.annotation.schema()) ? physicalSchema.apply(sf.annotation.schema())
				: dot < 0 ? null : table.substring(0, dot);
		String qualified = schema == null ? name : schema + "." + name;
		// The name is concatenated into SQL, so anything other than letters, digits, underscore,
		// dot and dollar is rejected before any statement runs.
		if (!qualified.matches("[A-Za-z0-9_.$]+")) {
			throw new HibernateException("Nome de sequência inválido: " + qualified);
		}
		return qualified;
	}

	/**
	 * Next value read on the session's connection, so no flush is triggered. Sequences named per
	 * key are created on first use (PostgreSQL).
	 */
	private static Number nextValue(EventSource session, String sequence, SequenceField sf) {
		Dialect dialect = session.getFactory().getJdbcServices().getDialect();
		// Only per-key sequences, those with keyFields or an expression name, get a create
		// statement, and only under a PostgreSQL dialect.
		boolean perKey = StringUtils.isNotEmpty(sf.annotation.keyFields()) || sf.annotation.sequenceName().contains("#{");
		return session.doReturningWork(connection -> {
			if (perKey && dialect instanceof PostgreSQL81Dialect) {
				try (PreparedStatement create = connection.prepareStatement("create sequence if not exists " + sequence)) {
					create.execute();
				}
			}
			try (PreparedStatement ps = connection.prepareStatement(dialect.getSequenceNextValString(sequence));
					ResultSet rs = ps.executeQuery()) {
				// The value is the first column of the first row.
				rs.next();
				return (Number) rs.getObject(1);
			}
		});
	}

	/**
	 * A BigDecimal 42 returned for an int field becomes Integer 42; types not listed receive the
	 * Number as JDBC returned it.
	 */
	private static Object convert(Number value, Class<?> type) {
		if (Long.class.equals(type) || long.class.equals(type)) {
			return value.longValue();
		}
		if (Integer.class.equals(type) || int.class.equals(type)) {
			return value.intValue();
		}
		if (BigDecimal.class.equals(type)) {
			return new BigDecimal(value.toString());
		}
		if (String.class.equals(type)) {
			return value.toString();
		}
		return value;
	}

	/**
	 * Walks the declared fields of the class and its superclasses; a field that is both annotated
	 * and embedded is recorded, and so are its annotated inner fields.
	 */
	private static List<SequenceField> scan(Class<?> type) {
		List<SequenceField> result = new ArrayList<>();
		ReflectionUtils.doWithFields(type, field -> {
			EloSequence annotation = field.getAnnotation(EloSequence.class);
			if (annotation != null) {
				result.add(new SequenceField(null, field, annotation, field.isAnnotationPresent(Id.class)));
			}
			if (field.isAnnotationPresent(EmbeddedId.class) || field.isAnnotationPresent(Embedded.class)) {
				boolean id = field.isAnnotationPresent(EmbeddedId.class);
				// Every annotated field inside an @EmbeddedId counts as an id field, so it is also
				// filled on merge.
				ReflectionUtils.doWithFields(field.getType(), inner -> result.add(new SequenceField(field, inner,
						inner.getAnnotation(EloSequence.class), id)), inner -> inner.isAnnotationPresent(EloSequence.class));
			}
		});
		result.forEach(sf -> {
			// Fields are made accessible once here, so the later reads and writes in assign reach
			// private fields.
			ReflectionUtils.makeAccessible(sf.field);
			if (sf.container != null) {
				ReflectionUtils.makeAccessible(sf.container);
			}
		});
		return result;
	}

	private static final class SequenceField {
		private final Field container;
		private final Field field;
		private final EloSequence annotation;
		private final boolean id;

		SequenceField(Field container, Field field, EloSequence annotation, boolean id) {
			this.container = container;
			this.field = field;
			this.annotation = annotation;
			this.id = id;
		}
	}
}
