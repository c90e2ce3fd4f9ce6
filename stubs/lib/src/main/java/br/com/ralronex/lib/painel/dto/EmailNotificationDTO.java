// Stand-in for the maker's painel library: e-mail to send.
package br.com.ralronex.lib.painel.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailNotificationDTO {

	private List<String> destinatarios;
	private String assunto;
	private String mensagem;
}
