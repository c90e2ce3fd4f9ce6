/*
 * Lets the console's EntidadeDTO travel as an outbox Payload for EntidadeConsumer, adding no
 * fields of its own.
 */
package br.com.ralronex.di.outboxdataintegration.consumer;

import br.com.ralronex.console.dto.EntidadeDTO;
import br.com.ralronex.outbox.domain.Payload;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class EntidadePayload extends EntidadeDTO implements Payload {
}
