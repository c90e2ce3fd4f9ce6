// Stand-in for the maker's painel library: published in-app notification.
package br.com.ralronex.lib.painel.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationDTO {

	private UUID id;
	private String titulo;
	private String mensagem;
	private String link;
	private Boolean readed;
	private LocalDateTime dataCriacao;
}
