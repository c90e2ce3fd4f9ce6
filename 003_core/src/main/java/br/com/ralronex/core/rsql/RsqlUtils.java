/*
 * Parses an RSQL search string once, up front, and returns a Specification whose lambda rebuilds a
 * Criteria predicate from the parsed tree each time it is applied. toPredicate walks logical nodes
 * recursively and comparison builds the predicate for one selector. path resolves dotted selectors
 * into joins, cached per application in a map shared by the whole tree, and convert turns text
 * arguments into the attribute's Java type. Parse errors, unknown fields and values that do not
 * convert become RestException with BAD_REQUEST.
 */
package br.com.ralronex.core.rsql;

import br.com.ralronex.core.enumerable.EnumConverter;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.utils.DateUtils;

import cz.jirutka.rsql.parser.RSQLParser;
import cz.jirutka.rsql.parser.RSQLParserException;
import cz.jirutka.rsql.parser.ast.AndNode;
import cz.jirutka.rsql.parser.ast.ComparisonNode;
import cz.jirutka.rsql.parser.ast.LogicalNode;
import cz.jirutka.rsql.parser.ast.Node;
import cz.jirutka.rsql.parser.ast.RSQLOperators;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;

/**
 * RSQL search to JPA Specification. Supports ==, !=, =in=, =out=, =lt=, =le=, =gt=, =ge=, ";"/"and",
 * ","/"or", nested paths ("cidade.nome"; collections are left-joined and the query made
 * distinct), ==null / !=null, and "*" wildcards in text values (compared ignoring case).
 */
public final class RsqlUtils {

	/**
	 * Argument text, in any case, that means SQL NULL in comparisons and conversions.
	 */
	private static final String NULL = "null";

	private RsqlUtils() {}

	/**
	 * Raw Specification: it serves whatever root it is applied to.
	 */
	@SuppressWarnings("rawtypes")
	public static Specification createSpecFrom(EntityManager em, String search) {
		return createSpecFrom(em, search, Optional.empty());
	}

	/**
	 * As createSpecFrom(em, search), ANDed with extra when it holds a Specification. A blank
	 * search matches everything.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Specification createSpecFrom(EntityManager em, String search, Optional<?> extra) {
		// Parsing happens here and not in the lambda, so a malformed search fails as soon as the
		// Specification is created.
		Node node = parse(search);
		Specification spec = (root, query, cb) -> {
			// A blank search gives a null predicate, which Spring Data treats as no restriction.
			if (node == null) {
				return null;
			}
			// Fresh per application because joins belong to this root and query; within one
			// search, "a.x==1;a.y==2" reuses a single join of a.
			Map<String, From<?, ?>> joins = new HashMap<>();
			Predicate predicate = toPredicate(node, root, cb, joins);
			// A left join over a collection repeats the root row once per element, so the query is
			// made distinct to drop duplicates.
			if (joins.values().stream().anyMatch(j -> j instanceof Join && ((Join<?, ?>) j).getAttribute().isCollection())) {
				query.distinct(true);
			}
			return predicate;
		};
		// A null Optional is accepted, and content that is not a Specification is ignored.
		Object other = extra == null ? null : extra.orElse(null);
		return other instanceof Specification ? spec.and((Specification) other) : spec;
	}

	private static Node parse(String search) {
		if (StringUtils.isBlank(search)) {
			return null;
		}
		try {
			return new RSQLParser().parse(search.trim());
		} catch (RSQLParserException e) {
			throw RestException.status(HttpStatus.BAD_REQUEST, "Filtro de pesquisa inválido: " + search, e);
		}
	}

	private static Predicate toPredicate(Node node, Root<?> root, CriteriaBuilder cb, Map<String, From<?, ?>> joins) {
		if (node instanceof LogicalNode) {
			List<Predicate> predicates = new ArrayList<>();
			for (Node child : ((LogicalNode) node).getChildren()) {
				predicates.add(toPredicate(child, root, cb, joins));
			}
			Predicate[] array = predicates.toArray(new Predicate[0]);
			// An AndNode combines its children with and; every other logical node combines them
			// with or.
			return node instanceof AndNode ? cb.and(array) : cb.or(array);
		}
		return comparison((ComparisonNode) node, root, cb, joins);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Predicate comparison(ComparisonNode node, Root<?> root, CriteriaBuilder cb, Map<String, From<?, ?>> joins) {
		Path<?> path = path(root, node.getSelector(), joins);
		Class<?> type = path.getJavaType();
		String symbol = node.getOperator().getSymbol();
		List<String> arguments = node.getArguments();
		// Every comparison from the parser carries at least one argument, and every operator
		// except the IN pair uses only the first.
		String first = arguments.get(0);

		if (node.getOperator().equals(RSQLOperators.EQUAL) || node.getOperator().equals(RSQLOperators.NOT_EQUAL)) {
			boolean equal = node.getOperator().equals(RSQLOperators.EQUAL);
			Predicate predicate;
			// ==null and !=null test IS NULL and its negation, e.g. "cidade==null" finds rows
			// without one.
			if (NULL.equalsIgnoreCase(first)) {
				predicate = cb.isNull(path);
			} else if (String.class.equals(type) && first.contains("*")) {
				// Text containing * becomes a case-insensitive LIKE: "nome==*silva*" gives
				// UPPER(nome) LIKE '%SILVA%'; % and _ in the value keep their SQL meaning.
				predicate = cb.like(cb.upper((Expression<String>) path), first.replace('*', '%').toUpperCase(Locale.ROOT));
			} else if (String.class.equals(type)) {
				// Text equality also ignores case by uppercasing both sides.
				predicate = cb.equal(cb.upper((Expression<String>) path), first.toUpperCase(Locale.ROOT));
			} else {
				predicate = cb.equal(path, convert(first, type, node.getSelector()));
			}
			// != wraps the same predicate in not.
			return equal ? predicate : cb.not(predicate);
		}
		if (node.getOperator().equals(RSQLOperators.IN) || node.getOperator().equals(RSQLOperators.NOT_IN)) {
			List<Object> values = new ArrayList<>();
			for (String argument : arguments) {
				values.add(convert(argument, type, node.getSelector()));
			}
			// Each argument is converted on its own, e.g. "status=in=(A,B)" on an enum gives two
			// constants.
			Predicate in = path.in(values);
			return node.getOperator().equals(RSQLOperators.IN) ? in : cb.not(in);
		}
		// The remaining operators compare with the first argument converted to the attribute type,
		// e.g. "valor=gt=10.5" on a BigDecimal gives valor > 10.5.
		Comparable value = (Comparable) convert(first, type, node.getSelector());
		Expression<Comparable> expression = (Expression<Comparable>) path;
		switch (symbol) {
		case "=lt=":
		case "<":
			return cb.lessThan(expression, value);
		case "=le=":
		case "<=":
			return cb.lessThanOrEqualTo(expression, value);
		case "=gt=":
		case ">":
			return cb.greaterThan(expression, value);
		case "=ge=":
		case ">=":
			return cb.greaterThanOrEqualTo(expression, value);
		default:
			// Any other operator symbol is refused with RestException.badRequest.
			throw RestException.badRequest("Operador não suportado: " + symbol);
		}
	}

	/**
	 * Attribute at the dotted path; associations are joined once per path, collections left.
	 */
	private static Path<?> path(Root<?> root, String selector, Map<String, From<?, ?>> joins) {
		// E.g. "endereco.cidade.nome" joins endereco, then endereco.cidade, and reads nome from
		// the last join.
		String[] parts = selector.split("\\.");
		From<?, ?> from = root;
		String joined = "";
		try {
			for (int i = 0; i < parts.length - 1; i++) {
				joined = joined.isEmpty() ? parts[i] : joined + "." + parts[i];
				From<?, ?> owner = from;
				String part = parts[i];
				// Joins are keyed by the prefix path, so selectors sharing a prefix reuse one
				// join; owner and part are copies because the lambda needs effectively final
				// values.
				from = joins.computeIfAbsent(joined, k -> owner.join(part, isCollection(owner, part) ? JoinType.LEFT : JoinType.INNER));
			}
			String last = parts[parts.length - 1];
			// A selector ending on a collection yields the left join itself, so comparisons act on
			// the elements.
			if (isCollection(from, last)) {
				From<?, ?> owner = from;
				return joins.computeIfAbsent(selector, k -> owner.join(last, JoinType.LEFT));
			}
			return from.get(last);
		} catch (IllegalArgumentException e) {
			throw RestException.status(HttpStatus.BAD_REQUEST, "Campo de pesquisa inválido: " + selector, e);
		}
	}

	private static boolean isCollection(From<?, ?> from, String attribute) {
		// Probed through get(), so an unknown name throws IllegalArgumentException here as well,
		// which path() reports.
		Class<?> type = from.get(attribute).getJavaType();
		return Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static Object convert(String value, Class<?> type, String selector) {
		// "null" in any case converts to Java null for every type.
		if (NULL.equalsIgnoreCase(value)) {
			return null;
		}
		try {
			// String and Object attributes keep the text unchanged.
			if (String.class.equals(type) || Object.class.equals(type)) {
				return value;
			}
			if (Long.class.equals(type) || long.class.equals(type)) {
				// A bad number throws NumberFormatException, a kind of IllegalArgumentException,
				// so it ends in the BAD_REQUEST below.
				return Long.valueOf(value);
			}
			if (Integer.class.equals(type) || int.class.equals(type)) {
				return Integer.valueOf(value);
			}
			if (Short.class.equals(type) || short.class.equals(type)) {
				return Short.valueOf(value);
			}
			if (Double.class.equals(type) || double.class.equals(type)) {
				return Double.valueOf(value);
			}
			if (Float.class.equals(type) || float.class.equals(type)) {
				return Float.valueOf(value);
			}
			if (BigDecimal.class.equals(type)) {
				return new BigDecimal(value);
			}
			if (BigInteger.class.equals(type)) {
				return new BigInteger(value);
			}
			if (Boolean.class.equals(type) || boolean.class.equals(type)) {
				return toBoolean(value);
			}
			if (LocalDate.class.equals(type)) {
				return toDate(value);
			}
			if (LocalDateTime.class.equals(type)) {
				// Up to 10 characters is read as a date at midnight, either yyyy-MM-dd or slashed
				// text in DateUtils.PATTERN_BR; longer values must be ISO-8601 date-time text.
				return value.length() <= 10 ? toDate(value).atStartOfDay() : LocalDateTime.parse(value);
			}
			if (LocalTime.class.equals(type)) {
				return LocalTime.parse(value);
			}
			if (Date.class.isAssignableFrom(type)) {
				// Date attributes and their subclasses get a java.sql.Timestamp built the same
				// way, in the JVM's default time zone.
				return java.sql.Timestamp.valueOf(value.length() <= 10 ? toDate(value).atStartOfDay() : LocalDateTime.parse(value));
			}
			if (UUID.class.equals(type)) {
				return UUID.fromString(value);
			}
			if (type.isEnum()) {
				return toEnum((Class<? extends Enum>) type, value);
			}
			if (Character.class.equals(type) || char.class.equals(type)) {
				// Only the first character of the value is used.
				return value.charAt(0);
			}
		} catch (IllegalArgumentException | DateTimeParseException e) {
			throw RestException.status(HttpStatus.BAD_REQUEST, String.format("Valor inválido para %s: %s", selector, value), e);
		}
		// Types not listed receive the text unchanged.
		return value;
	}

	private static Boolean toBoolean(String value) {
		// Accepts TRUE, S and 1 or FALSE, N and 0 in any case; anything else throws
		// IllegalArgumentException, which convert reports as BAD_REQUEST.
		switch (value.toUpperCase(Locale.ROOT)) {
		case "TRUE":
		case "S":
		case "1":
			return Boolean.TRUE;
		case "FALSE":
		case "N":
		case "0":
			return Boolean.FALSE;
		default:
			throw new IllegalArgumentException(value);
		}
	}

	private static LocalDate toDate(String value) {
		// A value containing a slash is read with DateUtils.PATTERN_BR; any other value is read as
		// ISO yyyy-MM-dd.
		return value.contains("/") ? LocalDate.parse(value, DateTimeFormatter.ofPattern(DateUtils.PATTERN_BR)) : LocalDate.parse(value);
	}

	/**
	 * Enum by its code (EnumConverter.getValue, compared as text) or by its name.
	 */
	@SuppressWarnings("rawtypes")
	private static Object toEnum(Class<? extends Enum> type, String value) {
		// Codes are checked across all constants before names, so a code equal to another
		// constant's name wins.
		for (Enum constant : type.getEnumConstants()) {
			if (constant instanceof EnumConverter
					&& String.valueOf(((EnumConverter<?, ?>) constant).getValue()).equalsIgnoreCase(value)) {
				return constant;
			}
		}
		for (Enum constant : type.getEnumConstants()) {
			if (constant.name().equalsIgnoreCase(value)) {
				return constant;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
