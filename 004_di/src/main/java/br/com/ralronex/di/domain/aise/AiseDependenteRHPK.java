package br.com.ralronex.di.domain.aise;

import java.io.Serializable;

import javax.persistence.Embeddable;

import lombok.Data;

/**
 * Key of aise.rhdependente: the employee (entidade, matricula) and the dependant's number.
 */
@Data
@Embeddable
public class AiseDependenteRHPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long entidade;

	private Long matricula;

	private Long dependente;
}
