/*
 * Maps a code-and-description row of unico.infoconv_estabelecimento; equality and hash code use
 * only the integer codigo.
 */
package br.com.ralronex.di.infoconv.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "unico.infoconv_estabelecimento")
@Getter
@Setter
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class InfoconvEstabelecimento {

  @Id
  @EqualsAndHashCode.Include
  private Integer codigo;

  private String descricao;

}
