/*
 * Event payload for a pais with descricao and a codigoBacen kept as text; isLote, false by
 * default, chooses the aggregate type.
 */
package br.com.ralronex.unico.client.dto;

import br.com.ralronex.unico.client.EntityEventPayload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Builder
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaisDTO implements EntityEventPayload<Long> {

	public static final String AGGREGATE_TYPE = "UNICO:PAIS";
	public static final String AGGREGATE_TYPE_LOTE = "UNICO:PAISLOTE";

	private Long id;
	private String descricao;
	private String codigoBacen;
	private boolean isLote;

	@Override
	public PaisDTO setIsLoteTrue() {
		this.isLote = true;
		return this;
	}

	public String getAggregateType() {
		// Example: a builder-made PaisDTO gives UNICO:PAIS, and after setIsLoteTrue it gives
		// UNICO:PAISLOTE.
		return isLote ? AGGREGATE_TYPE_LOTE : AGGREGATE_TYPE;
	}
}
