package br.com.ralronex.unico.client.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One publication of a lei/ato in an official vehicle. Built by a JPQL constructor expression, so
 * the field order is the constructor's argument order.
 */
@Getter
@AllArgsConstructor
public class PublicacaoOrgaoOficialAMDTO {

	private final Long idTce;
	private final LocalDate dataPublicacao;
	private final Long codigoOperacao;
	private final Boolean atoPessoal;
}
