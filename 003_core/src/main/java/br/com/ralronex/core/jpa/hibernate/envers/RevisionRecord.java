package br.com.ralronex.core.jpa.hibernate.envers;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One revision of an entity: its state then, the revision number, user, date and kind
 * (ADD, MOD or DEL).
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class RevisionRecord<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T entity;
	private Long revision;
	private String username;
	private Date date;
	private String type;
}
