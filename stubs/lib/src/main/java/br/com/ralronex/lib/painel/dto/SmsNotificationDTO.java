// Stand-in for the maker's painel library: SMS to send.
package br.com.ralronex.lib.painel.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmsNotificationDTO {

	private String telefone;
	private String mensagem;
}
