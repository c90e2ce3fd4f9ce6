package br.com.ralronex.unico.client.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Dependant of an AISE employee (entidade and matricula identify the employee).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AiseDependenteDTO {

	private Long entidade;
	private Long matricula;
	private Long dependente;
	private String nome;
	private String cpf;
	private LocalDate dataNascimento;
	private String parentesco;
}
