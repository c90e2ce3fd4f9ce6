/*
 * Builds Envers audit queries for one entity type, ordered by revision number, and turns each
 * result row into a RevisionRecord. findHistory filters by id and findDeletes by deletion type.
 * Everything runs in a read-only transaction through the injected EntityManager.
 */
package br.com.ralronex.core.jpa.hibernate.envers;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads the Envers history of audited entities.
 */
@Transactional(readOnly = true)
public class RevisionReader {

	@PersistenceContext
	private EntityManager em;

	/**
	 * Every revision of the entity with this id, oldest first.
	 */
	public <T> List<RevisionRecord<T>> findHistory(Class<T> type, Object id) {
		return read(query(type).add(AuditEntity.id().eq(id)));
	}

	/**
	 * The deletions of the entity type, oldest first.
	 */
	public <T> List<RevisionRecord<T>> findDeletes(Class<T> type) {
		return read(query(type).add(AuditEntity.revisionType().eq(RevisionType.DEL)));
	}

	private AuditQuery query(Class<?> type) {
		// false asks for full rows (entity, revision, type) instead of bare entities, and true
		// keeps deleted revisions, which findDeletes depends on.
		return AuditReaderFactory.get(em).createQuery().forRevisionsOfEntity(type, false, true)
				.addOrder(AuditEntity.revisionNumber().asc());
	}

	@SuppressWarnings("unchecked")
	private static <T> List<RevisionRecord<T>> read(AuditQuery query) {
		List<RevisionRecord<T>> records = new ArrayList<>();
		for (Object row : query.getResultList()) {
			// Each row is [entity, RalronexRevision, RevisionType]. The cast to T is unchecked,
			// but it matches the type the query was built for.
			Object[] values = (Object[]) row;
			RalronexRevision revision = (RalronexRevision) values[1];
			records.add(new RevisionRecord<>((T) values[0], revision.getRevisionNumber(), revision.getUsername(),
					revision.getRevisionDate(), ((RevisionType) values[2]).name()));
		}
		return records;
	}
}
