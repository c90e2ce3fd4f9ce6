/*
 * JPA entity for the lookup rows of unico.infoconv_qualificacao_socio, keyed by codigo. It also
 * turns its code into a SocioFuncao value.
 */
package br.com.ralronex.di.infoconv.domain;

import br.com.ralronex.di.domain.SocioFuncao;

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
@Table(name = "unico.infoconv_qualificacao_socio")
public class InfoconvQualificacaoSocio {

	public static final Integer ADMINISTRADOR = 5;

	@Id
	private Integer codigo;
	private String descricao;

	public SocioFuncao getFuncao() {
		return ADMINISTRADOR.equals(codigo)? SocioFuncao.REPRESENTANTELEGAL: SocioFuncao.DEMAISMEMBROSDOQUADROSOCIETARIO;
	}
}
