/*
 * Serializable pair of year and principal flag, built through setters or through the all-args
 * constructor in field order (ano, principal).
 */
package br.com.ralronex.core.common.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A fiscal year open for an entity.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ExercicioInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer ano;
	private Boolean principal;
}
