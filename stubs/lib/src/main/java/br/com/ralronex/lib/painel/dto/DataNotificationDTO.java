// Stand-in for the maker's painel library: in-app notification to publish.
package br.com.ralronex.lib.painel.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataNotificationDTO {

	private String titulo;
	private String mensagem;
	private String link;
	private List<UUID> usuarios;
	private Boolean cidadao;
}
