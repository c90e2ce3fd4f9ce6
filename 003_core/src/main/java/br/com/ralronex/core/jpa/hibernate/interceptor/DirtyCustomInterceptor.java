package br.com.ralronex.core.jpa.hibernate.interceptor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Dirty checking that ignores differences Hibernate would otherwise flush as updates: BigDecimal
 * scale (1.0 vs 1.00) and text that differs only by trailing blanks (legacy char columns). When
 * an association or component may have changed, Hibernate's default checking applies.
 */
public class DirtyCustomInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public int[] findDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
			String[] propertyNames, Type[] types) {
		if (previousState == null) {
			return null;
		}
		List<Integer> dirty = new ArrayList<>();
		for (int i = 0; i < currentState.length; i++) {
			if (types[i].isAssociationType() || types[i].isCollectionType() || types[i].isComponentType()) {
				if (!Objects.equals(previousState[i], currentState[i])) {
					// Hibernate's own checking decides when an association or component may have changed
					return null;
				}
			} else if (!same(previousState[i], currentState[i])) {
				dirty.add(i);
			}
		}
		return dirty.stream().mapToInt(Integer::intValue).toArray();
	}

	private static boolean same(Object before, Object after) {
		if (before instanceof BigDecimal && after instanceof BigDecimal) {
			return ((BigDecimal) before).compareTo((BigDecimal) after) == 0;
		}
		if (before instanceof String && after instanceof String) {
			return ((String) before).stripTrailing().equals(((String) after).stripTrailing());
		}
		if (before instanceof byte[] && after instanceof byte[]) {
			return Arrays.equals((byte[]) before, (byte[]) after);
		}
		return Objects.equals(before, after);
	}
}
