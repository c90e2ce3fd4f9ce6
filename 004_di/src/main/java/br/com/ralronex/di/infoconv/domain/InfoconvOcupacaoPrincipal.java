/*
 * JPA entity that maps rows of the lookup table unico.infoconv_ocupacao_principal, pairing an
 * integer codigo key with its descricao text.
 */
package br.com.ralronex.di.infoconv.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(of = "codigo")
@Entity
@Table(name = "unico.infoconv_ocupacao_principal")
public class InfoconvOcupacaoPrincipal {

	@Id
	@Column(name = "codigo")
	private Integer codigo;

	@Column(name = "descricao")
	private String descricao;

}
