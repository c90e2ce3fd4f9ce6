/*
 * Maps siscop.leis_atos_arquivo, linking a law/act to an Arquivo. @DynamicInsert and
 * @DynamicUpdate make Hibernate insert only non-null columns and update only changed ones.
 * Equality and hash use only the id.
 */
package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.di.domain.shared.Arquivo;

import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * File of a SISCOP law/act; the idleisatos column is owned by SiscopLeisAtos.arquivos.
 */
@Getter
@Setter
@ToString(exclude = "arquivo")
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "siscop.leis_atos_arquivo")
@DynamicInsert
@DynamicUpdate
public class SiscopLeisAtosArquivo {

	@Id
	@EloSequence
	private Long id;

	/**
	 * Saving or merging this row also persists or merges its Arquivo. No remove is cascaded, so
	 * deleting the link keeps the file. The file is loaded lazily, and toString leaves it out, so
	 * printing the row does not load it.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE }, fetch = FetchType.LAZY)
	@JoinColumn(name = "idarquivo")
	private Arquivo arquivo;

	/**
	 * Checks only the reference, so a lazy proxy counts as present without being loaded.
	 */
	public boolean hasArquivo() {
		return Objects.nonNull(arquivo);
	}
}
