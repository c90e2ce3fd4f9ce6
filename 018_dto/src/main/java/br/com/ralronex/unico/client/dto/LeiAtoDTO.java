/*
 * Event payload and outbox Payload for a lei or ato: numbers, dates, validity period, issuing
 * entidades, a breakdown of values, type references and an optional consortium member as a nested
 * PessoaDTO. It names its aggregate type from isLote, and Lombok's equals, hashCode and toString
 * walk every nested object, PessoaDTO included.
 */
package br.com.ralronex.unico.client.dto;

import br.com.ralronex.outbox.domain.Payload;
import br.com.ralronex.unico.client.EntityEventPayload;

import java.math.BigDecimal;
import java.time.LocalDate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * entidade and entidadeOrigem carry only id and identificacaoTCE.
 */
@Getter
@Builder
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeiAtoDTO implements EntityEventPayload<Long>, Payload {

	public static final String AGGREGATE_TYPE = "UNICO:LEIATO";
	public static final String AGGREGATE_TYPE_LOTE = "UNICO:LEIATOLOTE";

	private Long id;
	private Long numero;
	private Long ano;
	private Long idTce;
	private LocalDate dataCadastro;
	private LocalDate dataAto;
	private LocalDate dataInicioVigencia;
	private LocalDate dataFimVigencia;
	/**
	 * Fully qualified because this package has its own EntidadeDTO, which the plain name would
	 * resolve to.
	 */
	private br.com.ralronex.unico.client.domain.EntidadeDTO entidade;
	private br.com.ralronex.unico.client.domain.EntidadeDTO entidadeOrigem;
	private String sumula;
	/**
	 * BigDecimal equals is scale-sensitive, so 10.0 and 10.00 in any value field make two
	 * otherwise equal DTOs differ.
	 */
	private BigDecimal valorSuplementar;
	private BigDecimal valorEspecial;
	private BigDecimal valorExtraordinario;
	private BigDecimal valorSuperavit;
	private BigDecimal valorSuperavitVinculado;
	private BigDecimal valorExcesso;
	private BigDecimal valorExcessoVinculado;
	private BigDecimal valorAnulacao;
	private BigDecimal valorOperacaoDeCredito;
	private BigDecimal valorSemDespCorrespondente;
	private Boolean mostraPortal;
	private Boolean atoPessoal;
	private Boolean vincularEnteConsorciado;
	/**
	 * When set, this carries the whole PessoaDTO, its lists included.
	 */
	private PessoaDTO enteConsorciado;
	private TipoLeiEscopoDTO tipoLeiEscopo;
	private TipoLeiDocumentoDTO tipoLeiDocumento;
	private TipoLeiNaturezaDTO tipoLeiNatureza;
	private boolean isLote;

	@Override
	public LeiAtoDTO setIsLoteTrue() {
		this.isLote = true;
		return this;
	}

	@Override
	public String getAggregateType() {
		return isLote ? AGGREGATE_TYPE_LOTE : AGGREGATE_TYPE;
	}
}
