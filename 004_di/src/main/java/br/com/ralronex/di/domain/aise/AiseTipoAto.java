package br.com.ralronex.di.domain.aise;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.hibernate.validator.constraints.Length;

/**
 * AISE act type. Its id equals the UNICO TipoLeiNatureza id; codigo is the legacy text code.
 */
@Data
@EqualsAndHashCode(of = "id")
@Entity
@Table(name = "aise.tipoato")
public class AiseTipoAto {

	@Id
	private Long id;

	@Length(max = 10)
	private String codigo;

	@Length(max = 100)
	private String descricao;
}
