/*
 * Maps a person-image row of aise.pessoaimagem, linking the person-and-sequence key to the stored
 * file through idarquivo. Equality uses the key only.
 */
package br.com.ralronex.di.domain.aise;

import br.com.ralronex.di.domain.shared.Arquivo;

import javax.persistence.CascadeType;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "aise.pessoaimagem")
@DynamicInsert
@DynamicUpdate
@Getter
@Setter
@ToString(exclude = "arquivo")
@EqualsAndHashCode(of = "pk")
public class AisePessoaImagem {

	/**
	 * The key is final and created with the entity, so there is no setter; callers fill it through
	 * getPk().
	 */
	@EmbeddedId
	@Valid
	private final AisePessoaImagePK pk = new AisePessoaImagePK();

	/**
	 * Persist and merge cascade to the file, which is loaded lazily.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE }, fetch = FetchType.LAZY)
	@JoinColumn(name = "idarquivo")
	private Arquivo arquivo;
}
