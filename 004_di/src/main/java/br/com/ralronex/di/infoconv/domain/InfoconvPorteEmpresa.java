/*
 * JPA entity for the lookup table unico.infoconv_porte_empresa, keyed by codigo. It can also
 * report whether its code is the one held in MICROEMPRESA.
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
@Table(name = "unico.infoconv_porte_empresa")
public class InfoconvPorteEmpresa {

	private static final Integer MICROEMPRESA = 1;

	@Id
	private Integer codigo;
	private String descricao;

	/**
	 * The constant is the receiver, so a null codigo gives false instead of throwing. A codigo of
	 * 1 gives true.
	 */
	public Boolean isMicroEmpresa() {
		return MICROEMPRESA.equals(codigo);
	}
}
