/*
 * Maps a cached JPA entity for the unico.tipoocorrencia table: an occurrence type with an
 * annotated id, a description of at most 150 characters, and a flag for whether it controls
 * restriction.
 */
package br.com.ralronex.di.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@Table(name = "unico.tipoocorrencia")
@DynamicInsert
@DynamicUpdate
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE, region = "ehcache")
@Getter @Setter
@ToString @EqualsAndHashCode(of = "id")
@NoArgsConstructor
public class TipoOcorrencia implements EloEntity<Long> {

	@Id
	@EloSequence
	private Long id;

	@Caption("Descrição")
	@Column(length = 150)
	private String descricao;

	/**
	 * Stored as a string through BooleanToStringConverter. It defaults to TRUE, so a new instance
	 * still writes the column under dynamic insert even if the flag is never set.
	 */
	@Caption("Controla Restrição")
	@Convert(converter = BooleanToStringConverter.class)
	private Boolean controlaRestricao = Boolean.TRUE;

}
