/*
 * JPA entity for the partner-type lookup unico.infoconv_tipo_socio, keyed by codigo. InfoconvSocio
 * refers to it through its tipo field.
 */
package br.com.ralronex.di.infoconv.domain;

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
@Table(name = "unico.infoconv_tipo_socio")
public class InfoconvTipoSocio {

	@Id
	private Integer codigo;
	private String descricao;

}
