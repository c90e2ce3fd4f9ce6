// Stand-in for the maker's painel library: socket.io message.
package br.com.ralronex.lib.painel.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WebSocketMessage {

	private String topic;
	private String payload;
}
