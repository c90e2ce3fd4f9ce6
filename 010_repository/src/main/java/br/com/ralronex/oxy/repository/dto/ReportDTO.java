/*
 * A report with its id, name, description, engine type and parameter list. params starts as an
 * empty list, though the all-args constructor may set it to null.
 */
package br.com.ralronex.oxy.repository.dto;

import br.com.ralronex.oxy.repository.enumerable.ReportEngineType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ReportDTO {
	private UUID id;
	private String name;
	private String descricao;
	private ReportEngineType engineType;
	private List<ParamDTO> params = new ArrayList<>();
}
