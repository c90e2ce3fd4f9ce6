/*
 * Maps an apice.arquivo row that points, through the idarquivo column, at a shared Arquivo and
 * records who attached it.
 */
package br.com.ralronex.di.domain.apice;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.shared.Arquivo;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.validator.constraints.Length;

/**
 * APICE file record; the content lives in the shared file (eloarquivo) it points at.
 */
@Entity
@Table(name = "apice.arquivo")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@NoArgsConstructor
@ToString(exclude = "arquivo")
@EqualsAndHashCode(of = "id")
public class ApiceArquivo {

	/**
	 * Generated through the EloSequence annotation and stored in the column named arquivo rather
	 * than id; equality and hashCode use only this field.
	 */
	@Id
	@EloSequence
	@Column(name = "arquivo")
	private Long id;

	/**
	 * Persist and merge cascade to the shared file, so saving a new record with a new Arquivo
	 * saves both; the lazy link is also left out of toString, so printing does not load it.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE }, fetch = FetchType.LAZY)
	@JoinColumn(name = "idarquivo")
	private Arquivo arquivo;

	// User who attached the file.
	@Length(max = 250)
	private String usuario;
}
