// Stand-in for the maker's painel library: one e-mail to many users.
package br.com.ralronex.lib.painel.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchEmailRequestDTO {

	private List<UUID> usuarios;
	private String assunto;
	private String mensagem;
}
