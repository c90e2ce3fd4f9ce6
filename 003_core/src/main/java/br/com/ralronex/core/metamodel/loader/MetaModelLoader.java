/*
 * Turns a class into a MetaModel by reflection. candidates collects the non-static fields and the
 * @CalculatedModel getters of the class and its superclasses. build filters them through the of
 * and exclude sets and @ToModel, and each Candidate turns itself into a MetaModelField with
 * caption, type, id, required and size. Complex types recurse into build with the field name cut
 * from the dotted paths, tracking depth and the classes already on the path. MetaModel.nestedModel
 * calls load again for levels that were left unbuilt.
 */
package br.com.ralronex.core.metamodel.loader;

import br.com.ralronex.core.metamodel.MetaModel;
import br.com.ralronex.core.metamodel.MetaModelField;
import br.com.ralronex.core.metamodel.annotation.CalculatedModel;
import br.com.ralronex.core.metamodel.annotation.Caption;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;
import br.com.ralronex.core.metamodel.annotation.ToModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.Length;

/**
 * Builds a MetaModel from the fields of a class and its superclasses, guided by @Caption,
 * @ToModel, @MetaModelIgnore and @CalculatedModel. Associations get a nested model up to
 * MAX_DEPTH levels, and a class already on the path is not expanded again unless @ToModel
 * restricts it.
 */
public final class MetaModelLoader {

	/**
	 * The root is depth 0, so for a path a.b.c the models of the root, a and a.b are built, while
	 * c keeps no model.
	 */
	private static final int MAX_DEPTH = 3;

	private MetaModelLoader() {}

	public static MetaModel newMetaModel(Class<?> clazz) {
		return load(clazz, null);
	}

	/**
	 * Model restricted to the given (dotted) field paths.
	 */
	public static MetaModel newMetaModel(Class<?> clazz, List<String> fields) {
		// The list is copied into the of set, so only the listed paths and the parents of nested
		// ones enter; an empty list means all fields, and a null list throws NullPointerException
		// from the HashSet copy.
		return build(clazz, "", new HashSet<>(fields), Collections.emptySet(), new HashSet<>(), 0);
	}

	/**
	 * Model of the class with field paths prefixed by basePath.
	 */
	public static MetaModel load(Class<?> clazz, String basePath) {
		// basePath prefixes every path, e.g. load(type, "a.b") gives a field x the path "a.b.x";
		// depth and the ancestor set start fresh.
		return build(clazz, StringUtils.isEmpty(basePath) ? "" : basePath + ".", Collections.emptySet(),
				Collections.emptySet(), new HashSet<>(), 0);
	}

	/**
	 * Not complex, and so never given a nested model: null, primitives, wrappers, arrays, enums,
	 * text, numbers, dates and times, UUID, maps, collections and any other java.* class.
	 */
	public static boolean isComplex(Class<?> type) {
		return type != null && !ClassUtils.isPrimitiveOrWrapper(type) && !type.isArray() && !type.isEnum()
				&& !CharSequence.class.isAssignableFrom(type) && !Number.class.isAssignableFrom(type)
				&& !Temporal.class.isAssignableFrom(type) && !Date.class.isAssignableFrom(type)
				&& !UUID.class.equals(type) && !Map.class.isAssignableFrom(type) && !Collection.class.isAssignableFrom(type)
				&& !type.getName().startsWith("java.");
	}

	private static MetaModel build(Class<?> clazz, String prefix, Set<String> of, Set<String> exclude,
			Set<Class<?>> ancestors, int depth) {
		MetaModel model = new MetaModel(clazz);
		// Copied so the class-level @ToModel entries added below leave the caller's sets
		// untouched.
		Set<String> excluded = new HashSet<>(exclude);
		Set<String> only = new HashSet<>(of);
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			ToModel toModel = c.getAnnotation(ToModel.class);
			if (toModel != null) {
				excluded.addAll(Arrays.asList(toModel.exclude()));
				// Caller paths win over @ToModel.of; otherwise the first class, walking up from
				// clazz, with a non-empty of supplies it, while exclusions from every level add
				// up.
				if (only.isEmpty()) {
					only.addAll(Arrays.asList(toModel.of()));
				}
			}
		}
		// The classes from the root down to this one; a type already here is not expanded again
		// unless restricted, which stops cycles such as A to B back to A.
		Set<Class<?>> path = new HashSet<>(ancestors);
		path.add(clazz);

		for (Map.Entry<String, Candidate> entry : candidates(clazz).entrySet()) {
			String name = entry.getKey();
			Candidate candidate = entry.getValue();
			// A name passes when only is empty or holds it or one of its subpaths, e.g. only
			// {"cidade.nome"} keeps cidade.
			if (excluded.contains(name) || !selected(only, name)) {
				continue;
			}
			// The full dotted path from the model root, e.g. prefix "endereco." plus name
			// "cidade".
			MetaModelField field = candidate.toField(prefix + name);
			Class<?> type = field.getClazz();
			if (isComplex(type)) {
				ToModel toModel = candidate.toModel;
				// Paths under this field with its name cut off, e.g. "cidade.nome" becomes "nome"
				// for the nested build.
				Set<String> nestedOf = subPaths(only, name);
				Set<String> nestedExclude = subPaths(excluded, name);
				if (toModel != null) {
					// The field's own @ToModel.of applies only when the parent passed no subpaths;
					// its exclusions are always added.
					if (nestedOf.isEmpty()) {
						nestedOf.addAll(Arrays.asList(toModel.of()));
					}
					nestedExclude.addAll(Arrays.asList(toModel.exclude()));
				}
				// Restricted means the caller or @ToModel narrowed the nested fields; such a model
				// is built even for a class already on the path, and MAX_DEPTH still bounds it.
				boolean restricted = !nestedOf.isEmpty() || toModel != null;
				// When skipped, model stays null and MetaModel.findFieldByPath loads the nested
				// model on demand.
				if (depth + 1 < MAX_DEPTH && (restricted || !path.contains(type))) {
					field.setModel(build(type, prefix + name + ".", nestedOf, nestedExclude, path, depth + 1));
				}
			}
			model.addField(field);
		}
		return model;
	}

	private static boolean selected(Set<String> only, String name) {
		// The "." suffix stops prefix clashes: name "cidade" is selected by "cidade" or
		// "cidade.nome" but not by "cidadeId".
		return only.isEmpty() || only.stream().anyMatch(p -> p.equals(name) || p.startsWith(name + "."));
	}

	private static Set<String> subPaths(Set<String> paths, String name) {
		Set<String> result = new HashSet<>();
		for (String p : paths) {
			if (p.startsWith(name + ".")) {
				// Drops the name and its dot, e.g. "cidade.uf.sigla" with name "cidade" gives
				// "uf.sigla".
				result.add(p.substring(name.length() + 1));
			}
		}
		return result;
	}

	private static Map<String, Candidate> candidates(Class<?> clazz) {
		List<Class<?>> hierarchy = new ArrayList<>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			// Inserting at index 0 orders the hierarchy from the topmost superclass down, so
			// inherited fields come first.
			hierarchy.add(0, c);
		}
		Map<String, Candidate> result = new LinkedHashMap<>();
		for (Class<?> c : hierarchy) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(MetaModelIgnore.class)) {
					continue;
				}
				// A subclass field with the same name replaces the inherited candidate but keeps
				// its earlier position in the LinkedHashMap.
				result.put(f.getName(), new Candidate(f, null));
			}
			for (Method m : c.getDeclaredMethods()) {
				CalculatedModel calculated = m.getAnnotation(CalculatedModel.class);
				// Only parameterless @CalculatedModel methods count; since fields are read first,
				// a calculated name equal to a field name in the same or a lower class replaces
				// that field.
				if (calculated != null && m.getParameterCount() == 0 && !m.isAnnotationPresent(MetaModelIgnore.class)) {
					String name = StringUtils.defaultIfEmpty(calculated.fieldPath(), propertyName(m.getName()));
					result.put(name, new Candidate(null, m));
				}
			}
		}
		return result;
	}

	private static String propertyName(String getter) {
		for (String prefix : new String[] { "get", "is" }) {
			if (getter.startsWith(prefix) && getter.length() > prefix.length()) {
				// getTotal gives total and isActive gives active; a bare get or is, or any other
				// name, is returned unchanged.
				return StringUtils.uncapitalize(getter.substring(prefix.length()));
			}
		}
		return getter;
	}

	private static Class<?> elementType(Type type) {
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			// The last type argument is the element, i.e. E of a List<E> and V of a Map<K, V>.
			Type last = args[args.length - 1];
			if (last instanceof Class) {
				return (Class<?>) last;
			}
			if (last instanceof ParameterizedType) {
				// A nested generic gives its raw class, e.g. List<Set<X>> yields Set, which
				// isComplex rejects.
				return (Class<?>) ((ParameterizedType) last).getRawType();
			}
		}
		// Raw collections and wildcard or type-variable arguments fall back to Object, which
		// isComplex rejects as a java.* class.
		return Object.class;
	}

	private static final class Candidate {
		private final Field field;
		private final Method method;
		private final ToModel toModel;

		Candidate(Field field, Method method) {
			this.field = field;
			this.method = method;
			// Read from whichever member the candidate wraps: the field, or the getter for
			// calculated entries.
			this.toModel = field != null ? field.getAnnotation(ToModel.class) : method.getAnnotation(ToModel.class);
		}

		MetaModelField toField(String path) {
			Class<?> raw = field != null ? field.getType() : method.getReturnType();
			Type generic = field != null ? field.getGenericType() : method.getGenericReturnType();
			// Maps count as collections too; type then becomes the element or value class, so a
			// List<X> field describes X with collection true.
			boolean collection = Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw);
			Class<?> type = collection ? elementType(generic) : raw;
			String name = path.substring(path.lastIndexOf('.') + 1);

			String caption = null;
			Caption captionAnnotation = field != null ? field.getAnnotation(Caption.class) : method.getAnnotation(Caption.class);
			// A calculated getter's own caption comes first, then @Caption, then the capitalized
			// name, e.g. "valorTotal" with neither gives "ValorTotal".
			if (method != null) {
				caption = StringUtils.trimToNull(method.getAnnotation(CalculatedModel.class).caption());
			}
			if (caption == null && captionAnnotation != null) {
				caption = StringUtils.trimToNull(captionAnnotation.value());
			}

			MetaModelField result = MetaModelField.builder()
					.name(name)
					.path(path)
					.caption(caption == null ? StringUtils.capitalize(name) : caption)
					.clazz(type)
					.type(collection ? "List" : type.getSimpleName())
					.collection(collection)
					.calculated(method != null)
					.build();
			if (field != null) {
				// Only fields carry id, required and size; calculated getters keep false, false
				// and null.
				result.setId(field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(EmbeddedId.class));
				result.setRequired(isRequired(field));
				result.setSize(size(field));
			}
			return result;
		}

		private static boolean isRequired(Field field) {
			Column column = field.getAnnotation(Column.class);
			JoinColumn joinColumn = field.getAnnotation(JoinColumn.class);
			// Required when a validation annotation demands a value or the JPA column or join
			// column is declared not nullable.
			return field.isAnnotationPresent(NotNull.class) || field.isAnnotationPresent(NotBlank.class)
					|| field.isAnnotationPresent(NotEmpty.class) || (column != null && !column.nullable())
					|| (joinColumn != null && !joinColumn.nullable());
		}

		private static Integer size(Field field) {
			Length length = field.getAnnotation(Length.class);
			// Integer.MAX_VALUE is the unbounded default of @Length and @Size, so it is not
			// reported; @Length wins over @Size.
			if (length != null && length.max() < Integer.MAX_VALUE) {
				return length.max();
			}
			Size size = field.getAnnotation(Size.class);
			if (size != null && size.max() < Integer.MAX_VALUE) {
				return size.max();
			}
			Column column = field.getAnnotation(Column.class);
			// @Column length counts only for String fields, so a bare @Column String reports JPA's
			// default of 255.
			if (column != null && String.class.equals(field.getType())) {
				return column.length();
			}
			return null;
		}
	}
}
