/*
 * Revision rows live in unico.revision. The number comes from the unico.s_revision sequence,
 * Envers fills the timestamp, and RalronexRevisionListener sets the username before each revision
 * is saved.
 */
package br.com.ralronex.core.jpa.hibernate.envers;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

/**
 * Envers revision: number (the rev column of the audit tables), user and moment.
 */
@Getter
@Setter
@Entity
@Table(name = "unico.revision")
@RevisionEntity(RalronexRevisionListener.class)
public class RalronexRevision implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1 Hibernate takes one sequence value per revision, so the database
	 * sequence must also increment by 1 for the numbers to line up.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "revision_generator")
	@SequenceGenerator(name = "revision_generator", sequenceName = "unico.s_revision", allocationSize = 1)
	@RevisionNumber
	@Column(name = "revisionnumber")
	private Long revisionNumber;

	@RevisionTimestamp
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "revisiondate")
	private Date revisionDate;

	/**
	 * The column holds at most 100 characters.
	 */
	@Column(name = "username", length = 100)
	private String username;
}
