/*
 * Creates one EloSequenceEventListener per session factory and prepends it to the PERSIST,
 * PERSIST_ONFLUSH and MERGE listener lists, so sequence fields are set before Hibernate's default
 * listeners act.
 */
package br.com.ralronex.core.jpa.hibernate.sequence;

import org.hibernate.boot.Metadata;
import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.PhysicalNamingStrategy;
import org.hibernate.boot.spi.MetadataImplementor;
import org.hibernate.engine.jdbc.env.spi.JdbcEnvironment;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;

/**
 * Registers EloSequenceEventListener ahead of the persist and merge listeners. Found by Hibernate
 * through META-INF/services.
 */
public class EloSequenceIntegrator implements Integrator {

	@Override
	public void integrate(Metadata metadata, SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
		// Annotation schemas resolve through the same physical naming strategy the metadata was
		// built with, so a logical schema maps exactly as it does in table names.
		PhysicalNamingStrategy naming = ((MetadataImplementor) metadata).getMetadataBuildingOptions().getPhysicalNamingStrategy();
		JdbcEnvironment environment = serviceRegistry.getService(JdbcEnvironment.class);
		EloSequenceEventListener listener = new EloSequenceEventListener(
				schema -> naming.toPhysicalSchemaName(Identifier.toIdentifier(schema), environment).getText());
		EventListenerRegistry registry = serviceRegistry.getService(EventListenerRegistry.class);
		registry.prependListeners(EventType.PERSIST, listener);
		// PERSIST_ONFLUSH covers entities cascaded to persist during flush, so they get values
		// too.
		registry.prependListeners(EventType.PERSIST_ONFLUSH, listener);
		registry.prependListeners(EventType.MERGE, listener);
	}

	@Override
	public void disintegrate(SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {
		// nothing to release
	}
}
