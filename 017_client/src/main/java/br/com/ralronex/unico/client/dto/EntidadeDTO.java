/*
 * Event payload for an entidade with cnpj, identificacaoTCE, tipo, principal and ativo flags and a
 * console UUID; isLote selects the aggregate type and also takes part in equals and hashCode.
 */
package br.com.ralronex.unico.client.dto;

import br.com.ralronex.core.enumerable.common.EntidadeTipo;
import br.com.ralronex.unico.client.EntityEventPayload;

import java.util.UUID;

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
public class EntidadeDTO implements EntityEventPayload<Long> {

	public static final String AGGREGATE_TYPE = "UNICO:ENTIDADE";
	public static final String AGGREGATE_TYPE_LOTE = "UNICO:ENTIDADELOTE";

	private Long id;
	private String nome;
	private String cnpj;
	private String identificacaoTCE;
	private EntidadeTipo tipo;
	private Boolean entidadePrincipal;
	private Boolean ativo;
	/**
	 * A UUID, unlike the Long id of this record.
	 */
	private UUID entidadeConsole;
	private boolean isLote;

	@Override
	public EntidadeDTO setIsLoteTrue() {
		this.isLote = true;
		return this;
	}

	public String getAggregateType() {
		// UNICO:ENTIDADELOTE when isLote is true, UNICO:ENTIDADE otherwise.
		return isLote ? AGGREGATE_TYPE_LOTE : AGGREGATE_TYPE;
	}
}
