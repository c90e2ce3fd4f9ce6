/*
 * JPA entity for the code and description rows of unico.infoconv_situacao_cadastral. Lombok's
 * equals and hashCode look only at codigo.
 */
package br.com.ralronex.di.infoconv.domain;

import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(of = "codigo")
@Entity
@Table(name = "unico.infoconv_situacao_cadastral")
public class InfoconvSituacaoCadastral {

	@Id
	private Integer codigo;

	/**
	 * Caption comes from the core metamodel package and is not a JPA mapping annotation.
	 */
	@Caption("")
	private String descricao;
}
