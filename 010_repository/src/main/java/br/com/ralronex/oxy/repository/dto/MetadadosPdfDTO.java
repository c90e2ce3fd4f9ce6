/*
 * Holds PDF metadata with a required description and identifier plus its ordered list of values.
 */
package br.com.ralronex.oxy.repository.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MetadadosPdfDTO {
	private UUID id;
	@NotNull
	private String descricao;
	@NotNull
	private String identificador;
	/**
	 * Starts empty under the no-args constructor, but the all-args constructor stores whatever
	 * list it receives, null included.
	 */
	private List<MetadadosPdfValorDTO> valores = new ArrayList<>();

}
