package br.com.ralronex.core.jpa.hibernate.envers;

import br.com.ralronex.core.utils.SecurityUtils;

import org.hibernate.envers.RevisionListener;

/**
 * Stamps each revision with the logged user ("sistema" when nobody is logged).
 */
public class RalronexRevisionListener implements RevisionListener {

	static final String SISTEMA = "sistema";

	@Override
	public void newRevision(Object revisionEntity) {
		String username = SecurityUtils.getUsername();
		((RalronexRevision) revisionEntity).setUsername(username == null ? SISTEMA : username);
	}
}
