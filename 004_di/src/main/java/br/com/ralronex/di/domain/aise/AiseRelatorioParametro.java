/*
 * Maps a parameter row of aise.relparametro holding a description and text. Equality uses only the
 * embedded key, which toString omits.
 */
package br.com.ralronex.di.domain.aise;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(of = "id")
@ToString(exclude = "id")
@Entity
@Table(name = "aise.relparametro")
public class AiseRelatorioParametro {

	@EmbeddedId
	private AiseRelatorioParametroPK id;

	private String descricao;

	private String texto;
}
