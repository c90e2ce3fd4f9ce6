// Stand-in for the maker's painel library: result of a batch e-mail.
package br.com.ralronex.lib.painel.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchEmailResponseDTO {

	private Integer enviados;
	private List<String> falhas;
}
