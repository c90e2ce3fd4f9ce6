package br.com.ralronex.di.domain.siscop;

import br.com.ralronex.di.domain.TipoLeiNatureza;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.annotations.Immutable;
import org.hibernate.validator.constraints.Length;

/**
 * SISCOP law nature. Its codes differ from the UNICO ones (see TipoLeiNatureza).
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Immutable
@Table(name = "siscop.naturezalei")
public class SiscopNaturezaLei {

	@Id
	private Long id;

	private Long codigo;

	@Length(max = 250)
	private String descricao;

	/**
	 * SISCOP code to UNICO TipoLeiNatureza code, the inverse of
	 * TipoLeiNatureza.toSiscopNaturezaLeiCodigo(): lei 1 -> 1, decreto 2 -> 3, resolução 4 -> 5,
	 * portaria 5 -> 6; outros and ato do conselho give UNICO_OUTROS. Null stays null.
	 */
	public Long toTipoLeiNaturezaCodigo() {
		if (codigo == null) {
			return null;
		}
		if (TipoLeiNatureza.SISCOP_LEI.equals(codigo)) {
			return TipoLeiNatureza.UNICO_LEI;
		}
		if (TipoLeiNatureza.SISCOP_DECRETO.equals(codigo)) {
			return TipoLeiNatureza.UNICO_DECRETO;
		}
		if (TipoLeiNatureza.SISCOP_RESOLUCAO.equals(codigo)) {
			return TipoLeiNatureza.UNICO_RESOLUCAO;
		}
		if (TipoLeiNatureza.SISCOP_PORTARIA.equals(codigo)) {
			return TipoLeiNatureza.UNICO_PORTARIA;
		}
		return TipoLeiNatureza.UNICO_OUTROS;
	}
}
