/*
 * Mutable carrier for a scheduled file job tied to a file model by codModeloArquivo; a builder and
 * both constructors are generated, and the Boolean flags stay null unless set.
 */
package br.com.ralronex.unico.client.dto;

import br.com.ralronex.unico.client.domain.enums.TipoPeriodicidade;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AgendadorArquivoDTO {

	private UUID id;
	private Long codModeloArquivo;
	private String nomeModeloArquivo;
	private String horario;
	private TipoPeriodicidade periodicidade;
	private Boolean notificacoes;
	private Boolean ativo;
	private String email;
}
