package br.com.ralronex.core.repository.support;

import javax.persistence.EntityManagerFactory;

import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;

/**
 * Reads the stored row outside the current persistence context (its pending changes are not
 * seen). Lazy associations of the result cannot be loaded.
 */
public class EmStatelessSession {

	private final EntityManagerFactory emf;

	public EmStatelessSession(EntityManagerFactory emf) {
		this.emf = emf;
	}

	@SuppressWarnings("unchecked")
	public <T> T getFromDatabase(Class<T> type, Object id) {
		if (id == null) {
			return null;
		}
		try (StatelessSession session = emf.unwrap(SessionFactory.class).openStatelessSession()) {
			return (T) session.get(type, (java.io.Serializable) id);
		}
	}
}
